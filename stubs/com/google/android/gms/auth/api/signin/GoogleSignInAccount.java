// Stand-in for Google Sign-In: auth.api.signin.GoogleSignInAccount, the account signed in on this device.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.SharedPreferences;

/** The account signed in on this device, kept in the app's preferences by {@link SignInActivity}. */
public final class GoogleSignInAccount {
    static final String PREFS = "google_sign_in";
    static final String KEY_NAME = "name";
    static final String KEY_TOKEN = "id_token";

    private final String name;
    private final String idToken;

    GoogleSignInAccount(String name, String idToken) {
        this.name = name;
        this.idToken = idToken;
    }

    /** The signed-in account, or null when nobody has signed in. */
    public static GoogleSignInAccount getLastSignedIn(Context context) {
        SharedPreferences prefs = prefs(context);
        String name = prefs.getString(KEY_NAME, null);
        String token = prefs.getString(KEY_TOKEN, null);
        return name == null || token == null ? null : new GoogleSignInAccount(name, token);
    }

    static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public String getName() {
        return name;
    }

    public String getIdToken() {
        return idToken;
    }
}
