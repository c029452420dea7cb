package com.ixvonix.lib;

import android.support.v4.app.Fragment;

import com.android.launcher3.LauncherApplication;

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

    /** Records that this page was put on screen. */
    public void markShown() {
        AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), getPageName(), "", "show", null);
    }

    /** Handles a back press before the activity does; true when it was consumed. */
    public boolean consumeBackPress() {
        return false;
    }
}
