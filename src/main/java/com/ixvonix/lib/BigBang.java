package com.ixvonix.lib;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The hub between the store's pages (detail and category screens) and their host: the host adds
 * listeners, the pages tell them. Listeners are held weakly, so a host that goes away is dropped.
 */
public final class BigBang {
    private static final List<WeakReference<DetailEvents.LifecycleListener>> lifecycleListeners = new ArrayList<>();
    private static final List<WeakReference<DetailEvents.ActionListener>> actionListeners = new ArrayList<>();
    private static final List<WeakReference<ThemeClickEvents.Listener>> clickListeners = new ArrayList<>();

    private BigBang() {
    }

    public static synchronized void addLifecycleListener(DetailEvents.LifecycleListener listener) {
        lifecycleListeners.add(new WeakReference<>(listener));
    }

    public static synchronized void addActionListener(DetailEvents.ActionListener listener) {
        actionListeners.add(new WeakReference<>(listener));
    }

    public static synchronized void addClickListener(ThemeClickEvents.Listener listener) {
        clickListeners.add(new WeakReference<>(listener));
    }

    /** Drops the detail pages' listeners (lifecycle and buttons). */
    public static synchronized void clearNativeListener() {
        lifecycleListeners.clear();
        actionListeners.clear();
    }

    /** Drops the item click listeners. */
    public static synchronized void clearBannerListener() {
        clickListeners.clear();
    }

    public static synchronized List<DetailEvents.LifecycleListener> getLifecycleListeners() {
        return live(lifecycleListeners);
    }

    public static synchronized List<DetailEvents.ActionListener> getActionListeners() {
        return live(actionListeners);
    }

    public static synchronized List<ThemeClickEvents.Listener> getClickListeners() {
        return live(clickListeners);
    }

    private static <T> List<T> live(List<WeakReference<T>> references) {
        List<T> result = new ArrayList<>();
        for (WeakReference<T> reference : references) {
            T listener = reference.get();
            if (listener != null) {
                result.add(listener);
            }
        }
        return result;
    }
}
