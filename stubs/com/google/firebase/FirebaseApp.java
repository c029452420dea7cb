// Stand-in for Firebase: FirebaseApp, the app whose context the Firebase services use.
package com.google.firebase;

import android.content.Context;

import com.android.launcher3.LauncherApplication;

/** The app that the Firebase services belong to; it keeps the application context. */
public final class FirebaseApp {
    private static FirebaseApp instance;

    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    /** Sets up the app of the given context's application; later calls for that application return the same app. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new FirebaseApp(application);
        }
        return instance;
    }

    /** The app of the running launcher Application, else the one set up last. */
    public static synchronized FirebaseApp getInstance() {
        LauncherApplication application = LauncherApplication.getInstance();
        return application != null ? initializeApp(application) : instance;
    }

    public Context getApplicationContext() {
        return context;
    }
}
