package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * A sign-in service that {@link HandlerManager} drives: it starts the sign-in, says whether the user is
 * signed in and gives the signed-in account's token.
 */
public interface ThemeHandler {
    /** Releases what the handler holds. */
    void destroy();

    /** Starts the sign-in screen from {@code activity}; its result comes back under {@code requestCode}. */
    void onActivityResult(@NonNull Activity activity, int requestCode);

    /** Whether a user is signed in. */
    boolean isSupported(@NonNull Context context);

    /** Loads the signed-in account ahead of use. */
    void prepare(@NonNull Context context);

    /** The signed-in account's token, or null when nobody is signed in. */
    @Nullable
    String getMessage(@NonNull Context context);
}
