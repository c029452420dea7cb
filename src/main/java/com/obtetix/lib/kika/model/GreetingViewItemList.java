package com.obtetix.lib.kika.model;

import java.util.List;

/** The greeting list of the content service. */
public class GreetingViewItemList {
    public List<GreetingViewItem> items;
}
