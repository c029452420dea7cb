package com.ixvonix.lib;

import android.os.Bundle;

/** The parameters of an analytics event. */
public final class EventParams {
    private EventParams() {
    }

    /** Collects an event's parameters as string pairs. */
    public static class EventParamsBuilder {
        private final Bundle bundle = new Bundle();

        public EventParamsBuilder put(String key, String value) {
            bundle.putString(key, value);
            return this;
        }

        public Bundle getBundle() {
            return bundle;
        }
    }
}
