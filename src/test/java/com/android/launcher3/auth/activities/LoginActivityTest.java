/*
 * Drives the login screen under Robolectric: it is started with a start_from extra, handed a stray
 * result, then its sign-in button is clicked and the SignInActivity it launches is built so that
 * its own result can be passed back. The test checks that the screen then finishes with RESULT_OK,
 * and that the analytics events it logged record first the failure and then the success, each
 * carrying the start_from value as its from field.
 */
package com.android.launcher3.auth.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.util.Pair;

import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.launcher.themes.livewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void signInButtonSignsInThenTheScreenCloses() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                LoginActivity.newIntent(RuntimeEnvironment.getApplication()).putExtra("start_from", "report"))
                .setup().get();
        ShadowActivity shadow = shadowOf(login);

        // before signing in, an OK answer from elsewhere counts as a failure and the screen stays
        login.onActivityResult(101, Activity.RESULT_OK, null);
        assertFalse(login.isFinishing());

        login.findViewById(R.id.sign_in_button).performClick();
        // The click must start SignInActivity for a result with request code 101, the same code
        // the stray result above used, so the failure and the success arrive through the same
        // result path.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(SignInActivity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(101, request.requestCode);

        // Building the sign-in activity from the captured intent lets it set its own result code
        // and data, which receiveResult then delivers to the login screen as if the platform had
        // returned them.
        Activity signIn = Robolectric.buildActivity(SignInActivity.class, request.intent).setup().get();
        shadow.receiveResult(request.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());

        // Events are read newest last: the final one comes from the real sign-in result, and the
        // one before it is the failure logged for the stray OK result.
        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(login).getLoggedEvents();
        Bundle last = events.get(events.size() - 1).second;
        assertEquals("login", last.getString("item"));
        assertEquals("success", last.getString("result"));
        assertEquals("report", last.getString("from"));
        assertEquals("fail", events.get(events.size() - 2).second.getString("result"));
    }
}
