package com.obtetix.lib.nxn.model;

import com.obtetix.lib.nxn.model.app.MNXNItem;

import java.util.List;

/**
 * One entry of a store grid: a single theme card ({@link #TYPE_CARD}), a group title
 * ({@link #TYPE_TITLE}) or a link that opens its url ({@link #TYPE_LINK}), with the key and title of
 * its group.
 */
public class MNXNLayoutItemEntry {
    public static final int TYPE_TITLE = 1;
    public static final int TYPE_LINK = 2;
    public static final int TYPE_CARD = 10001;

    private final int type;
    private final String key;
    private final String title;
    private final String url;
    private final List<MNXNItem> items;

    public MNXNLayoutItemEntry(int type, String key, String title, String url, List<MNXNItem> items) {
        this.type = type;
        this.key = key;
        this.title = title;
        this.url = url;
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public List<MNXNItem> getItems() {
        return items;
    }
}
