package com.ixvonix.lib;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Records the app's analytics events through Firebase Analytics. An event is named by its category
 * (the page or feature); the item and the action go with its parameters.
 */
public final class AnalyticsHelper {
    public static final String PARAM_ITEM = "item";
    public static final String PARAM_ACTION = "action";

    private AnalyticsHelper() {
    }

    /** Records the event at once. */
    public static void trackEventAndFlush(Context context, String category, String item, String action,
                                          EventParams.EventParamsBuilder params) {
        Bundle bundle = params == null ? new Bundle() : new Bundle(params.getBundle());
        bundle.putString(PARAM_ITEM, item);
        bundle.putString(PARAM_ACTION, action);
        FirebaseAnalytics.getInstance(context.getApplicationContext()).logEvent(category, bundle);
    }

    public static void trackEvent(Context context, String category, String item, String action,
                                  EventParams.EventParamsBuilder params) {
        trackEventAndFlush(context, category, item, action, params);
    }

    public static void logEvent(Context context, String category, String item, String action,
                                EventParams.EventParamsBuilder params) {
        trackEventAndFlush(context, category, item, action, params);
    }

    public static void sendEvent(Context context, String category, String item, String action,
                                 EventParams.EventParamsBuilder params) {
        trackEventAndFlush(context, category, item, action, params);
    }
}
