/*
 * Keeps one process-wide list of weakly held listeners and tells them when ads are switched on or
 * off. The switch itself is stored in InterstitialSettings, and enable or disable writes it there
 * and then notifies the listeners while holding the list lock.
 */
package com.ixvonix.lib;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CallbackHub {
    public interface Listener {
        void onStateChanged(boolean isActive);
    }

    /**
     * A single shared instance, built eagerly; the private constructor keeps others from being
     * created.
     */
    private final static CallbackHub instance = new CallbackHub();

    public static CallbackHub getInstance() {
        return instance;
    }

    private final List<WeakReference<Listener>> listeners;

    private CallbackHub() {
        listeners = new ArrayList<>();
    }

    public void disable() {
        setEnabled(false);
    }

    public void enable() {
        setEnabled(true);
    }

    /**
     * Does not check for duplicates, so a listener added twice receives each notification twice.
     */
    public void addListener(Listener listener) {
        synchronized (listeners) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Matches by identity and removes only the first matching entry.
     */
    public void removeListener(Listener listener) {
        if(listener == null) {
            return;
        }
        int targetIndex = -1;
        synchronized (listeners) {
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<Listener> ref = listeners.get(i);
                Listener item = ref==null?null:ref.get();
                if(item != null && item == listener) {
                    targetIndex = i;
                    break;
                }
            }
            if(targetIndex >= 0 && targetIndex < listeners.size()) {
                listeners.remove(targetIndex);
            }
        }
    }

    /**
     * Reads the flag from InterstitialSettings, so it reflects changes made there directly, not
     * only through this class.
     */
    public boolean isEnabled() {
        return InterstitialSettings.isAdsEnabled();
    }

    private void setEnabled(boolean isEnabled) {
        InterstitialSettings.setAdsEnabled(isEnabled);
        notifyListeners(isEnabled);
    }

    private void notifyListeners(boolean isEnabled) {
        synchronized (listeners) {
            for (WeakReference<Listener> listenerRef : listeners) {
                Listener listener = listenerRef==null?null:listenerRef.get();
                if(listener != null) {
                    listener.onStateChanged(isEnabled);
                }
            }
        }
    }
}
