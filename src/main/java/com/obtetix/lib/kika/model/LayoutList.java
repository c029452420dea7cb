package com.obtetix.lib.kika.model;

import java.util.List;

/** A layout list of the content service: the groups of a store page. */
public class LayoutList {
    public List<LayoutItem> layoutList;
}
