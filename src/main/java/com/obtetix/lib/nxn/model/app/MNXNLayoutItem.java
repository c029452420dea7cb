package com.obtetix.lib.nxn.model.app;

import java.util.List;

/** A group of store cards: key, title, type, url and its items. */
public class MNXNLayoutItem {
    public String key;
    public String title;
    public String type;
    public String url;
    public List<MNXNItem> items;
}
