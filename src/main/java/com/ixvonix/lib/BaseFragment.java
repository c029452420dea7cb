package com.ixvonix.lib;

import android.support.v4.app.Fragment;

/** The base of the app's fragments: a page name for analytics, and a first look at back presses. */
public abstract class BaseFragment extends Fragment {

    /** The page name that this fragment's analytics events carry. */
    public String getPageName() {
        return getClass().getSimpleName();
    }

    /** The name of the container that shows this fragment, for analytics; the page name by default. */
    public String getContainerTag() {
        return getPageName();
    }

    /** Handles a back press before the activity does; true when it was consumed. */
    public boolean consumeBackPress() {
        return false;
    }
}
