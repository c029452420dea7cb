package com.ixvonix.lib;

import com.android.launcher3.LauncherApplication;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Measures the device's memory in use (MemoryUtil) when asked and tells the listeners. Listeners are
 * held weakly, so a gone screen drops out.
 */
public final class PerformanceMonitor {
    private static final PerformanceMonitor INSTANCE = new PerformanceMonitor();

    private final List<WeakReference<Listener>> listeners = new CopyOnWriteArrayList<>();

    /** Hears each new measure. */
    public interface Listener {
        void onPerformanceInfoChanged(PerformanceInfo performanceInfo);
    }

    private PerformanceMonitor() {
    }

    public static PerformanceMonitor getInstance() {
        return INSTANCE;
    }

    public void addListener(Listener listener) {
        listeners.add(new WeakReference<>(listener));
    }

    /** Measures now and tells the listeners. */
    public void requestUpdate() {
        PerformanceInfo info = new PerformanceInfo(MemoryUtil.getMemoryUsagePercent(LauncherApplication.getAppContext()));
        for (WeakReference<Listener> reference : listeners) {
            Listener listener = reference.get();
            if (listener == null) {
                listeners.remove(reference);
            } else {
                listener.onPerformanceInfoChanged(info);
            }
        }
    }
}
