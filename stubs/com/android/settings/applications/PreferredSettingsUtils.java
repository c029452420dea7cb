// Stand-in for the system Settings app's PreferredSettingsUtils: the kinds of preferred application.
package com.android.settings.applications;

/** The system settings' names of the preferred-application kinds, passed in a settings intent. */
public final class PreferredSettingsUtils {
    private PreferredSettingsUtils() {
    }

    /** A kind of preferred application; an enum, so it travels in an intent as a Serializable. */
    public enum PreferredApplication {
        PREFERRED_HOME
    }
}
