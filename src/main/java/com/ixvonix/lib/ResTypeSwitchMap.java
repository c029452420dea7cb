package com.ixvonix.lib;

import kotlin.Metadata;
@Metadata(k = 3, mv = {1, 1, 13}, bv = {1, 0, 3})
public final class ResTypeSwitchMap {
    // Maps each EmojiResType constant to its switch case index.
    public static final int[] $EnumSwitchMapping$0 = new int[EmojiResType.values().length];

    static {
        // Unlisted constants keep index 0, so a switch on them matches no case.
        $EnumSwitchMapping$0[EmojiResType.IMAGE.ordinal()] = 1;
        $EnumSwitchMapping$0[EmojiResType.GIF.ordinal()] = 2;
    }
}
