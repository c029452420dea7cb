package com.obtetix.lib.cw.report;

import android.support.annotation.Nullable;

/** The clean-window library's reports, which go out through the hook its host app gives. */
public final class Tracker {
    private static final Tracker INSTANCE = new Tracker();

    /** The host's side of the reports. */
    public interface TrackerHook {
    }

    @Nullable
    private TrackerHook hook;

    public static Tracker getInstance() {
        return INSTANCE;
    }

    /** Reports go through {@code hook} from now on; null stops them. */
    public void enableReport(@Nullable TrackerHook hook) {
        this.hook = hook;
    }
}
