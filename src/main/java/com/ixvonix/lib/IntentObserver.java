package com.ixvonix.lib;

/** Watches the system's broadcasts for the lock screen and hands what it observes to the pages. */
public interface IntentObserver {
    /** Offers the event to the pages; true when one claimed it. */
    boolean dispatchObserve(LockerTypes.ObserveType type);
}
