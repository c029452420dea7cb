/*
 * Drives the report screen against the stub server. A signed-in send must post the id, sign-in
 * token, reason key and description, then show a thanks dialog that closes the screen. Without
 * sign-in nothing is sent, and a server error shows a toast and leaves the screen open. A reply
 * that arrives after recreation must put up no new dialog. Building SignInActivity provides the
 * account whose token the request carries, and the stub's report list is read before and after
 * each send.
 */
package com.android.launcher3.ugc.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvonix.lib.ServerSettings;
import com.launcher.stubs.server.ServerRule;
import com.launcher.stubs.server.StubServer;
import com.launcher.themes.livewallpaper.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void signedInReportIsSentAndThanked() throws Exception {
        Robolectric.buildActivity(SignInActivity.class).setup();
        ReportActivity report = open("theme-42");
        ((Spinner) report.findViewById(R.id.report_reason_spinner)).setSelection(1);
        ((EditText) report.findViewById(R.id.report_reason_detail)).setText("not a theme");
        // The report count before sending is the index this test's request will get, since the
        // stub's list may already hold earlier reports.
        int sent = server.server().getReports().size();
        report.findViewById(R.id.send).performClick();

        ServerRule.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        StubServer.Request request = server.server().getReports().get(sent);
        assertEquals("theme-42", request.param("id"));
        assertEquals(GoogleSignInAccount.getLastSignedIn(app).getIdToken(), request.param("token"));
        // Spinner position 1 is sent as the key Sexualcontent, while analytics logs the display
        // text Sexual content.
        assertEquals("Sexualcontent", request.param("reason"));
        assertEquals("not a theme", request.param("description"));
        List<android.util.Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(app).getLoggedEvents();
        assertEquals("Sexual content", events.get(events.size() - 1).second.getString("reason"));

        AlertDialog thanks = (AlertDialog) ShadowDialog.getLatestDialog();
        thanks.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(report.isFinishing());
    }

    @Test
    public void nothingIsSentWithoutSignInAndAnErrorAnswerShowsTheToast() throws Exception {
        ReportActivity report = open("theme-7");
        int sent = server.server().getReports().size();
        // Without a signed-in account the click shows no dialog at all.
        report.findViewById(R.id.send).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());

        Robolectric.buildActivity(SignInActivity.class).setup();
        // Pointing the server setting at an address that answers 503 makes the send fail. finally
        // restores the plain URL because the property is JVM-wide.
        System.setProperty(ServerSettings.PROPERTY, server.server().url() + "/status/503");
        try {
            report.findViewById(R.id.send).performClick();
            ServerRule.await(() -> ShadowToast.getLatestToast() != null);
        } finally {
            System.setProperty(ServerSettings.PROPERTY, server.server().url());
        }
        assertEquals(report.getString(R.string.error_send_error), ShadowToast.getTextOfLatestToast());
        Dialog progress = ShadowDialog.getLatestDialog();
        // On failure the progress dialog is dismissed, the screen stays open and no report reaches
        // the server.
        assertTrue(!progress.isShowing() && !report.isFinishing());
        assertEquals(sent, server.server().getReports().size());
    }

    @Test
    public void aReplyAfterTheScreenIsRecreatedShowsNoDialogOnTheOldOne() throws Exception {
        Robolectric.buildActivity(SignInActivity.class).setup();
        ActivityController<ReportActivity> controller = Robolectric.buildActivity(ReportActivity.class,
                ReportActivity.createIntent(app, "theme-5")).setup();
        int sent = server.server().getReports().size();
        controller.get().findViewById(R.id.send).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        // Recreation replaces the activity while the request is still in flight, and the progress
        // dialog captured above belongs to the old screen.
        controller.recreate();
        ServerRule.await(() -> server.server().getReports().size() > sent);
        Thread.sleep(300); // the reply reaches the old screen
        ShadowLooper.idleMainLooper();
        // The latest dialog being unchanged shows that the reply put no new dialog up.
        assertSame(progress, ShadowDialog.getLatestDialog());
    }

    private ReportActivity open(String id) {
        return Robolectric.buildActivity(ReportActivity.class, ReportActivity.createIntent(app, id)).setup().get();
    }
}
