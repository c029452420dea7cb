package com.ixvonix.lib;

import kotlin.Metadata;
import java.util.Comparator;

@Metadata(k = 3, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0010\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\0\u001a\u00020\u00012\u000e\u0010\u0002\u001a\n \u0004*\u0004\u0018\u00010\u00030\u00032\u000e\u0010\u0005\u001a\n \u0004*\u0004\u0018\u00010\u00030\u0003H\n\u00a2\u0006\u0002\b\u0006", d2 = {"<anonymous>",
        "", "h1", "Lcom/android/launcher3/emoji/EmojiHistory$EmojiIconHistory;", "kotlin.jvm.PlatformType", "h2",
        "compare"})
final class HistoryComparator<T> implements Comparator {
    public static final HistoryComparator COMPARATOR = new HistoryComparator();

    // Descending by time stamp
    public final int compareByTimeStamp(EmojiHistory.EmojiIconHistory h1, EmojiHistory.EmojiIconHistory h2) {
        return Long.compare(h2.getTimeStamp(), h1.getTimeStamp());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return this.compareByTimeStamp((EmojiHistory.EmojiIconHistory)o1, (EmojiHistory.EmojiIconHistory)o2);
    }
}
