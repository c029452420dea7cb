package com.ixvonix.lib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/** Builds the intents that open a tool's screen, with its result and ad settings as extras. */
public final class InterstitialIntentFactory {
    /** True: the screen shows the result at once, without a scan. */
    public static final String EXTRA_SHOW_RESULT = "extra_show_result";
    public static final String EXTRA_PROCESSING_AD_ID = "extra_processing_ad_id";
    public static final String EXTRA_PROCESSING_AD_NAME = "extra_processing_ad_name";
    public static final String EXTRA_DONE_AD_ID = "extra_done_ad_id";
    public static final String EXTRA_DONE_AD_NAME = "extra_done_ad_name";

    private InterstitialIntentFactory() {
    }

    public static class InterstitialIntentBuilder {
        private final Class<?> screen;
        private final Bundle settings = new Bundle();

        public InterstitialIntentBuilder(Class<?> screen) {
            this.screen = screen;
        }

        public InterstitialIntentBuilder setShowResult(boolean showResult) {
            settings.putBoolean(EXTRA_SHOW_RESULT, showResult);
            return this;
        }

        public InterstitialIntentBuilder setProcessingAd(String adUnitId, String name) {
            settings.putString(EXTRA_PROCESSING_AD_ID, adUnitId);
            settings.putString(EXTRA_PROCESSING_AD_NAME, name);
            return this;
        }

        public InterstitialIntentBuilder setDoneAd(String adUnitId, String name) {
            settings.putString(EXTRA_DONE_AD_ID, adUnitId);
            settings.putString(EXTRA_DONE_AD_NAME, name);
            return this;
        }

        /** The intent, with the given extras added; it starts a new task, as callers outside an activity need. */
        public Intent build(Context context, Bundle extras) {
            Intent result = new Intent(context, screen).putExtras(settings);
            if (extras != null) {
                result.putExtras(extras);
            }
            return result.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
    }
}
