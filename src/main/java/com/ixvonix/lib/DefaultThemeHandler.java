package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInActivity;

/**
 * The default sign-in handler: signs in through the sign-in screen, and answers from the account that
 * the sign-in stored (read each time, so a sign-in elsewhere counts at once).
 */
public class DefaultThemeHandler implements ThemeHandler {

    @Override
    public void destroy() {
        // Holds nothing: the account lives in the sign-in store.
    }

    @Override
    public void onActivityResult(@NonNull Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SignInActivity.class), requestCode);
    }

    @Override
    public boolean isSupported(@NonNull Context context) {
        return GoogleSignInAccount.getLastSignedIn(context) != null;
    }

    @Override
    public void prepare(@NonNull Context context) {
        // Loads the sign-in store ahead of the first question.
        GoogleSignInAccount.getLastSignedIn(context);
    }

    @Nullable
    @Override
    public String getMessage(@NonNull Context context) {
        GoogleSignInAccount account = GoogleSignInAccount.getLastSignedIn(context);
        return account == null ? null : account.getIdToken();
    }
}
