package com.ixvonix.lib;

/** The lock screen's states and the events its host observes. */
public final class LockerTypes {
    private LockerTypes() {
    }

    public enum State {
        LOCKED, UNLOCKED
    }

    public enum ObserveType {
        POWER_KEY_LONG_CLICK
    }
}
