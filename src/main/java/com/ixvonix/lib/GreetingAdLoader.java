/*
 * Supplies the two things AbsAdLoader asks this loader for, both keyed to one fixed ad unit id.
 * getCachedAd looks up an already loaded ad for that id. getLoadAdTask returns an AdMobTask, which
 * loads a new ad for the same id and names no spare task.
 */
package com.ixvonix.lib;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class GreetingAdLoader
        extends AbsAdLoader {
    private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    public static final Companion Companion = new Companion();

    @Override
    @Nullable
    protected Object getCachedAd() {
        return AdHelperX.Loader.getAdmobAd(AD_UNIT_ID);
    }

    @Override
    @NonNull
    protected AbsAdLoader.LoadAdTask getLoadAdTask() {
        return new AdMobTask();
    }

    public static final class AdMobTask
            implements AbsAdLoader.LoadAdTask {
        @Override
        @NonNull
        public String getAdUnitId() {
            // Same constant that getCachedAd reads directly, so the loaded ad and the cached
            // lookup share one id.
            return Companion.getAD_ID();
        }

        @Override
        @Nullable
        public AbsAdLoader.LoadAdTask getSpareTask() {
            // No spare task is supplied to fall back on.
            return null;
        }

        @Override
        public void loadAd(@NonNull AdHelperX.AdCallback adCallback) {
            AdHelperX.Loader.loadAdmobAd(Companion.getAD_ID(), "greeting_ad", 3, adCallback);
        }
    }

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public final String getAD_ID() {
            return GreetingAdLoader.AD_UNIT_ID;
        }
    }
}
