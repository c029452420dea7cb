package com.ixvonix.lib;

/** How a displacement wallpaper is locked; its number is what the list and the database store. */
public enum LockType {
    NONE(0), REWARD_AD(1), USER_UNLOCKED(2);

    private final int value;

    LockType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The lock of a stored number; an unknown one is NONE. */
    public static LockType fromValue(int value) {
        for (LockType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return NONE;
    }
}
