// Stand-in for Firebase Remote Config: FirebaseRemoteConfigSettings, how fetches behave.
package com.google.firebase.remoteconfig;

/** How fetches behave: in developer mode every fetch asks the server, ignoring the cache. */
public final class FirebaseRemoteConfigSettings {
    final boolean developerModeEnabled;

    private FirebaseRemoteConfigSettings(boolean developerModeEnabled) {
        this.developerModeEnabled = developerModeEnabled;
    }

    /** Builds the settings. */
    public static final class Builder {
        private boolean developerModeEnabled;

        public Builder setDeveloperModeEnabled(boolean enabled) {
            developerModeEnabled = enabled;
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings(developerModeEnabled);
        }
    }
}
