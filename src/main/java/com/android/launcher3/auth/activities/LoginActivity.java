/*
 * Shows a login screen whose sign-in button passes this activity, request code 101 and the default
 * handler from the shared HandlerManager to dispatchActivityResult. The outcome arrives in
 * onActivityResult. There it asks the manager whether the default handler is supported, sends a
 * "login" click event marked success or fail, and closes the screen only on success. Tapping the
 * root view or pressing back also closes it. Every close that goes through finish reports
 * RESULT_OK, whatever the login outcome.
 */
package com.android.launcher3.auth.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.android.launcher3.LauncherApplication;
import com.google.android.gms.common.SignInButton;
import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.HandlerManager;
import com.ixvonix.lib.ThemeHandler;

public class LoginActivity extends BaseActivity {
    /**
     * Sent with the dispatch; onActivityResult ignores any result whose request code differs from
     * this value.
     */
    private final int requestCode = 101;

    public static Intent newIntent(@NonNull Context context) {
        return new Intent(context, LoginActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The root view doubles as a close target, so a tap that no clickable child consumes
        // dismisses the screen.
        View vClose = findViewById(R.id.root);
        SignInButton btnSignIn = (SignInButton) findViewById(R.id.sign_in_button);

        // Both views are null-checked, so a layout without these ids still opens, just without
        // that behaviour.
        if (vClose != null) {
            vClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (btnSignIn != null) {
            btnSignIn.setSize(SignInButton.SIZE_WIDE);
            btnSignIn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HandlerManager fsHandlerManager = HandlerManager.getInstance();
                    ThemeHandler themeHandler = fsHandlerManager.getDefaultHandler();
                    fsHandlerManager.dispatchActivityResult(LoginActivity.this, requestCode, themeHandler);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void finish() {
        // Set just before super.finish so it is the result delivered; the back path also reaches
        // here because the default onBackPressed calls finish.
        setResult(Activity.RESULT_OK);
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the code and RESULT_OK must match; a cancelled or foreign result leaves the screen
        // open and sends no event.
        if (resultCode == Activity.RESULT_OK && requestCode == this.requestCode) {
            HandlerManager fsHandlerManager = HandlerManager.getInstance();
            // Success is judged only by isSupported on the default handler; the returned Intent
            // data is never read.
            boolean bSupport = fsHandlerManager.isSupported(this, fsHandlerManager.getDefaultHandler());
            EventParams.EventParamsBuilder eventParamsBuilder = new EventParams.EventParamsBuilder();
            Intent rawIntent = getIntent();
            if (rawIntent != null) {
                // The caller's "start_from" extra is copied as "from" only when non-empty.
                String from = rawIntent.getStringExtra("start_from");
                if (!TextUtils.isEmpty(from)) {
                    eventParamsBuilder.put("from", from);
                }
            }
            if (bSupport) {
                eventParamsBuilder.put("result", "success");
                finish();
            } else {
                eventParamsBuilder.put("result", "fail");
            }

            // Runs in both branches; on success finish has already been called, but the event is
            // still sent because finish does not return early.
            AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), getPageName(), "login", "click", eventParamsBuilder);
        }
    }

    @NonNull
    @Override
    public String getPageName() {
        return "LoginActivity";
    }

    @Nullable
    @Override
    public String getSubPageName() {
        return null;
    }

}
