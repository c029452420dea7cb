package com.obtetix.lib.cw.manager;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import com.obtetix.lib.cw.ui.CWGuideWindow;

/**
 * The clean-window library's hub. The host registers, per window type, when the window may show
 * and what its buttons do; an event (app removed, battery low) asks for a window, and the host's
 * interceptor presents it.
 */
public final class CWGuideWindowManager {
    public static final int TYPE_UNINSTALL = 12;
    public static final int TYPE_BATTERY_LOW = 14;
    public static final int TYPE_CLEAN = 15;

    private static final CWGuideWindowManager INSTANCE = new CWGuideWindowManager();

    /** Whether the window of a type may show now. */
    public interface CWGuideWindowShowCriteria {
        boolean showCWGuideWindow();
    }

    /** Lets the host present the window of a type itself; true when it did. */
    public interface WindowShowInterceptor {
        boolean interceptShow(int windowType);
    }

    /** What a window's buttons do. */
    public interface CWGuideWindowCallback {
        void onAction(Context context);

        void onClose(Context context);
    }

    private WindowShowInterceptor interceptor;
    private final SparseArray<CWGuideWindowShowCriteria> criteria = new SparseArray<>();
    private final SparseArray<CWGuideWindowCallback> callbacks = new SparseArray<>();

    private CWGuideWindowManager() {
    }

    public static CWGuideWindowManager getInstance() {
        return INSTANCE;
    }

    public void registerWindowShowInterceptor(WindowShowInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    public void registerCWGuideWindowCallback(CWGuideWindowCallback callback, int windowType) {
        callbacks.put(windowType, callback);
    }

    public void setCWGuideWindowCriteria(CWGuideWindowShowCriteria showCriteria, int windowType) {
        criteria.put(windowType, showCriteria);
    }

    /** Asks for the window of a type; false when no host takes it. */
    public boolean showGuideWindow(int windowType) {
        return interceptor != null && interceptor.interceptShow(windowType);
    }

    /** The window may show on this activity: it is alive and the type's criteria pass. */
    public boolean canShowLogWindow(Activity activity, int windowType) {
        CWGuideWindowShowCriteria showCriteria = criteria.get(windowType);
        return !activity.isFinishing() && (showCriteria == null || showCriteria.showCWGuideWindow());
    }

    public CWGuideWindow getLogWindowView(Activity activity, int windowType) {
        return new CWGuideWindow(activity, windowType, callbacks.get(windowType));
    }
}
