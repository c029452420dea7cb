/*
 * Runs one ad load at a time through a three-state cycle (IDLE to LOADING to LOADED and back) and
 * passes every result on to weakly held callbacks. loadAd asks the subclass for a task and hands
 * it the private loaderCallback, which moves the state, walks the spare-task chain on failure and
 * relays each event. getAd returns the subclass's cached ad once and resets the state to IDLE, so
 * the next loadAd can start. The state, currentTask and callbackRefs fields are shared between the
 * public methods and loaderCallback.
 */
package com.ixvonix.lib;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public abstract class AbsAdLoader {
    public enum LoaderStatus { IDLE, LOADING, LOADED }

    /**
     * Tasks form a chain through getSpareTask; each task reports back through the callback it is
     * given.
     */
    public interface LoadAdTask {
        void loadAd(@NotNull AdHelperX.AdCallback adCallback);

        @NotNull
        String getAdUnitId();

        @Nullable
        LoadAdTask getSpareTask();
    }

    @NotNull
    private LoaderStatus state = LoaderStatus.IDLE;
    @NotNull
    private List<WeakReference<AdHelperX.AdCallback>> callbackRefs = new ArrayList<>();
    @Nullable
    private LoadAdTask currentTask;

    /**
     * Uses equals rather than identity to skip duplicates, and drops cleared references during the
     * same pass.
     */
    public final synchronized void addCallback(@NotNull AdHelperX.AdCallback callback) {
        boolean found = false;
        for (Iterator<WeakReference<AdHelperX.AdCallback>> iterator = callbackRefs.iterator(); iterator.hasNext();) {
            AdHelperX.AdCallback cb = iterator.next().get();
            if (Objects.equals(cb, callback)) {
                found = true;
            } else {
                if (cb == null) {
                    iterator.remove();
                }
            }
        }
        if (!found) {
            callbackRefs.add(new WeakReference<>(callback));
        }
    }

    /**
     * Removes every entry equal to the argument, plus any whose referent has been collected.
     */
    public final synchronized void removeCallback(@NotNull AdHelperX.AdCallback callback) {
        for (Iterator<WeakReference<AdHelperX.AdCallback>> iterator = callbackRefs.iterator(); iterator.hasNext();) {
            AdHelperX.AdCallback cb = iterator.next().get();
            if (Objects.equals(cb, callback) || cb == null) {
                iterator.remove();
            }
        }
    }

    /**
     * Returns the unit id of whichever task in the spare chain actually succeeded, since onFailed
     * replaces currentTask with each spare it tries.
     */
    @Nullable
    public final String getLoadedAdUnitId() {
        LoaderStatus loaderStatus = state;
        boolean groupStrategy = false;
        if (loaderStatus == LoaderStatus.LOADED) {
            if (currentTask != null) groupStrategy = true;
            return groupStrategy ? currentTask.getAdUnitId() : null;
        } else {
            return null;
        }
    }

    public final boolean isAdLoaded() {
        return state == LoaderStatus.LOADED;
    }

    public final boolean isAdLoading() {
        return state == LoaderStatus.LOADING;
    }

    /**
     * Drops all callbacks, so any listener must call addCallback again after a release.
     */
    public final void release() {
        state = LoaderStatus.IDLE;
        callbackRefs.clear();
        currentTask = null;
    }

    @NotNull
    protected abstract LoadAdTask getLoadAdTask();

    /**
     * Calls made while LOADING or LOADED are ignored; a new load starts only after getAd, release
     * or a final failure returns the state to IDLE.
     */
    public final void loadAd() {
        if (state == LoaderStatus.IDLE) {
            state = LoaderStatus.LOADING;
            currentTask = getLoadAdTask();
            if (currentTask != null) {
                currentTask.loadAd(loaderCallback);
            }
        }
    }

    /**
     * For example, if task A has spare B and B has no spare: A fails, so B loads with this same
     * callback; if B also fails, the state returns to IDLE and listeners get B's error only.
     */
    private final AdHelperX.AdCallback loaderCallback = new AdHelperX.AdCallback() {
        @Override
        public void onLoaded() {
            state = LoaderStatus.LOADED;
            // A callback may remove itself or release the loader, so each loop runs over a copy.
            for(WeakReference<AdHelperX.AdCallback> adCallbackWeakReference: new ArrayList<>(callbackRefs)) {
                AdHelperX.AdCallback cb = adCallbackWeakReference.get();
                if(cb!=null) {
                    cb.onLoaded();
                }
            }
        }

        @Override
        public void onFailed(@Nullable String error) {
            // Try the spare task first; only report the failure when none is left.
            LoadAdTask spare = currentTask!=null?currentTask.getSpareTask():null;
            if(spare != null) {
                currentTask = spare;
                spare.loadAd(this);
            } else {
                currentTask = null;
                state = LoaderStatus.IDLE;
                for(WeakReference<AdHelperX.AdCallback> adCallbackWeakReference: new ArrayList<>(callbackRefs)) {
                    AdHelperX.AdCallback cb = adCallbackWeakReference.get();
                    if(cb!=null) {
                        cb.onFailed(error);
                    }
                }
            }
        }

        @Override
        public void onShown() {
            // Unlike onLoaded and onFailed, this loop and the two below iterate callbackRefs
            // directly rather than a copy.
            for(WeakReference<AdHelperX.AdCallback> adCallbackWeakReference: callbackRefs) {
                AdHelperX.AdCallback cb = adCallbackWeakReference.get();
                if(cb!=null) {
                    cb.onShown();
                }
            }
        }

        @Override
        public void onClicked() {
            for(WeakReference<AdHelperX.AdCallback> adCallbackWeakReference: callbackRefs) {
                AdHelperX.AdCallback cb = adCallbackWeakReference.get();
                if(cb!=null) {
                    cb.onClicked();
                }
            }
        }

        @Override
        public void onClosed() {
            for(WeakReference<AdHelperX.AdCallback> adCallbackWeakReference: callbackRefs) {
                AdHelperX.AdCallback cb = adCallbackWeakReference.get();
                if(cb!=null) {
                    cb.onClosed();
                }
            }
        }
    };

    @Nullable
    protected abstract Object getCachedAd();

    /**
     * Hands out the cached ad at most once per load: the state goes back to IDLE, so a second call
     * returns null until another load completes.
     */
    @Nullable
    public final Object getAd() {
        if(state != LoaderStatus.LOADED) {
            return null;
        }
        Object cached = getCachedAd();
        state = LoaderStatus.IDLE;
        return cached;
    }
}
