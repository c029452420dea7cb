/*
 * Maps each DisplacementResourceType ordinal to a case number for switches: PREVIEW gets 1, every
 * other ordinal stays 0.
 */
package com.ixvonix.lib;

// Switch table for branching on DisplacementResourceType values.
public final class DisplacementResourceTypeSwitchMap {
    public static final int[] $SwitchMap$com$ixvonix$lib$DisplacementResourceType = new int[DisplacementResourceType.values().length];

    static {
        $SwitchMap$com$ixvonix$lib$DisplacementResourceType[DisplacementResourceType.PREVIEW.ordinal()] = 1;
    }
}
