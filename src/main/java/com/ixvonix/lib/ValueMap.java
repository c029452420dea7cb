package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.HashMap;

/** A map from a key to a list of values. */
public class ValueMap<K, V> extends HashMap<K, ArrayList<V>> {
}
