/*
 * A lazily created, process-wide singleton holding the system UserManager, used to turn a
 * UserHandleCompat into that user's stable serial number.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.os.UserManager;

/** The device's users, by the serial numbers under which the launcher keeps their data. */
public class ContentDescriptionFactory {
    private static ContentDescriptionFactory instance;

    private final UserManager userManager;

    private ContentDescriptionFactory(Context context) {
        // Uses the application context so that the singleton does not keep the first caller's
        // activity alive.
        userManager = (UserManager) context.getApplicationContext().getSystemService(Context.USER_SERVICE);
    }

    public static synchronized ContentDescriptionFactory getInstance(Context context) {
        if (instance == null) {
            instance = new ContentDescriptionFactory(context);
        }
        return instance;
    }

    public long getSerialNumberForUser(UserHandleCompat user) {
        return userManager.getSerialNumberForUser(user.getUser());
    }
}
