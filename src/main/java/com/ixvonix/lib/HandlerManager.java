package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseArray;

/**
 * A single place of dealing with third-party's theme handler
 */
public class HandlerManager {

    /**
     * When false, every method below returns its empty result without touching a handler.
     */
    private static final boolean ENABLED = true;

    private static final int DEFAULT_HANDLER_KEY = 0;

    /**
     * Created eagerly, so the default handler is registered before any caller can reach the
     * instance.
     */
    private static final HandlerManager INSTANCE = new HandlerManager();

    private final SparseArray<ThemeHandler> handlers = new SparseArray<>();
    /**
     * Only destroy reads this. The other methods still call handlers after destroy.
     */
    private boolean destroyed = false;

    private HandlerManager() {
        // Theme handlers
        handlers.put(DEFAULT_HANDLER_KEY, new DefaultThemeHandler());
    }

    public static HandlerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Runs once: later calls return at once. Handlers stay registered after being destroyed.
     */
    public void destroy() {
        if (!ENABLED || destroyed) {
            return;
        }
        destroyed = true;

        int size = handlers.size();
        for (int i = 0; i < size; i++) {
            int keyAt = handlers.keyAt(i);
            ThemeHandler themeHandler = handlers.get(keyAt);
            // SparseArray may hold null values, so each entry is checked.
            if (null != themeHandler) {
                themeHandler.destroy();
            }
        }
    }

    /**
     * Dispatches result of onActivityResult to handler
     *
     * @param activity onActivityResult's activity object
     * @param resultCode onActivityResult's resultCode
     * @param handler the handler of theme package's determined by this manager
     */
    public void dispatchActivityResult(@NonNull Activity activity, int resultCode, @Nullable ThemeHandler handler) {
        // A null handler is ignored.
        if (!ENABLED || null == handler) {
            return;
        }

        handler.onActivityResult(activity, resultCode);
    }

    /**
     * Checks whether the given handler is supported on the current device
     *
     * @param context the context
     * @param handler the handler to check
     * @return true if the handler is supported, false otherwise
     */
    public boolean isSupported(@NonNull Context context, @Nullable ThemeHandler handler) {
        if (!ENABLED || null == handler) {
            return false;
        }

        return handler.isSupported(context);
    }

    /**
     * Prepares handler
     *
     * @param context the context
     * @param handler the handler of theme package's determined by this manager
     */
    public void prepareHandler(@NonNull Context context, @Nullable ThemeHandler handler) {
        if (!ENABLED || null == handler) {
            return;
        }
        handler.prepare(context);
    }

    /**
     * Returns the default handler
     *
     * @return the default handler, or null if none is registered
     */
    @Nullable
    public ThemeHandler getDefaultHandler() {
        // Key 0 is set in the constructor and never removed in this class, so this returns the
        // default handler.
        return handlers.get(DEFAULT_HANDLER_KEY);
    }

    /**
     * Checks whether any handler is supported on the current device
     *
     * @param context the context
     * @return true if any handler supported, false otherwise
     */
    public boolean isAnySupported(@NonNull Context context) {
        if (!ENABLED) {
            return false;
        }

        final int size = handlers.size();
        for (int i = 0; i < size; i++) {
            int keyAt = handlers.keyAt(i);
            ThemeHandler handler = handlers.get(keyAt);
            // Stops at the first supported handler. isSupported treats null as unsupported.
            if (isSupported(context, handler)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Prepares all handler
     *
     * @param context the context
     */
    public void prepareAll(@NonNull Context context) {
        if (!ENABLED) {
            return;
        }

        final int size = handlers.size();
        for (int i = 0; i < size; i++) {
            int keyAt = handlers.keyAt(i);
            // Null entries are left to prepareHandler, which skips them.
            prepareHandler(context, handlers.get(keyAt));
        }
    }

    @Nullable
    public String getHandlerMessage(@NonNull Context context, @Nullable ThemeHandler handler) {
        // Null when disabled or when no handler is given. Otherwise returns whatever the handler
        // reports.
        if (!ENABLED || null == handler) {
            return null;
        }
        return handler.getMessage(context);
    }
}
