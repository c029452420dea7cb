package com.ixvonix.lib;

import android.text.TextUtils;

import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;
import com.obtetix.lib.nxn.model.app.MNXNLayoutItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lays card groups out as grid entries. A group of the card type gives its title row and one
 * single-span card per item (the grid puts spanCount of them in a row); any other group is one
 * full-row link entry. Groups left without items are skipped.
 */
public final class EntryListBuilder {
    private EntryListBuilder() {
    }

    public static List<MNXNLayoutItemEntry> build(List<MNXNLayoutItem> groups, int spanCount, String cardGroupType) {
        List<MNXNLayoutItemEntry> entries = new ArrayList<>();
        for (MNXNLayoutItem group : groups) {
            if (group == null || group.items == null || group.items.isEmpty()) {
                continue;
            }
            if (!TextUtils.equals(cardGroupType, group.type)) {
                entries.add(new MNXNLayoutItemEntry(MNXNLayoutItemEntry.TYPE_LINK, group.key, group.title,
                        group.url, group.items));
                continue;
            }
            if (!TextUtils.isEmpty(group.title)) {
                entries.add(new MNXNLayoutItemEntry(MNXNLayoutItemEntry.TYPE_TITLE, group.key, group.title,
                        group.url, Collections.<MNXNItem>emptyList()));
            }
            for (MNXNItem item : group.items) {
                entries.add(new MNXNLayoutItemEntry(MNXNLayoutItemEntry.TYPE_CARD, group.key, group.title,
                        group.url, Collections.singletonList(item)));
            }
        }
        return entries;
    }
}
