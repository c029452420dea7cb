package com.obtetix.lib.kika.model;

import java.util.List;

/**
 * One group of a layout list: its key, title and type ("themegroup" for a grid of theme cards;
 * other types are one entry that opens its url), and its items.
 */
public class LayoutItem {
    public String key;
    public String title;
    public String type;
    public String url;
    public List<Item> items;
}
