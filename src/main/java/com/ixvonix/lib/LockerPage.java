package com.ixvonix.lib;

import android.os.Bundle;

/** A page of the lock screen, shown on its host. */
public interface LockerPage {
    void show();

    void hide();

    boolean isShowing();

    /** True when the page used the back press. */
    boolean onBackPressed();

    /** An event the host observed (see LockerTypes.ObserveType, under "extra_observe_type"); true when the page claims it. */
    boolean onObserve(IntentObserver observer, Bundle extras);
}
