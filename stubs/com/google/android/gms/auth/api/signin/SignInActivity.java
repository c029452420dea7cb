// Stand-in for Google Sign-In: auth.api.signin.SignInActivity, the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * The sign-in screen, started for a result. It signs the device's account in: the account (a name and
 * an ID token, made the first time and kept after) is stored and returned with RESULT_OK, under the
 * extras {@link #EXTRA_NAME} and {@link #EXTRA_ID_TOKEN}.
 */
public class SignInActivity extends Activity {
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_ID_TOKEN = "id_token";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GoogleSignInAccount account = GoogleSignInAccount.getLastSignedIn(this);
        if (account == null) {
            String id = UUID.randomUUID().toString().replace("-", "");
            account = new GoogleSignInAccount("user-" + id.substring(0, 8), id);
            GoogleSignInAccount.prefs(this).edit()
                    .putString(GoogleSignInAccount.KEY_NAME, account.getName())
                    .putString(GoogleSignInAccount.KEY_TOKEN, account.getIdToken())
                    .apply();
        }
        setResult(RESULT_OK, new Intent()
                .putExtra(EXTRA_NAME, account.getName())
                .putExtra(EXTRA_ID_TOKEN, account.getIdToken()));
        finish();
    }
}
