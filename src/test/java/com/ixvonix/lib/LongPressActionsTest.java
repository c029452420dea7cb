/*
 * Checks the popup that a long press on a desktop icon opens. openActions long-presses an icon and
 * fetches the open floating view, labels reads each child's text, and the main test walks the four
 * actions in turn: app info and uninstall start system intents for the package, hide asks in a
 * dialog before moving the app into the hidden list and then shows a guide, and remove takes the
 * icon off the desktop and out of the stored layout. A second test checks that the launcher's own
 * icon offers no uninstall.
 */
package com.ixvonix.lib;

import static com.android.launcher3.HomeTestSupport.desktopIcon;
import static com.android.launcher3.HomeTestSupport.installApp;
import static com.android.launcher3.HomeTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.Launcher;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LongPressActionsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeTheGuide() {
        // Queued dialogs, such as the hidden apps guide this test shows, are cleared so the next
        // test starts with an empty queue.
        DialogQueue.clear();
    }

    private static ViewGroup openActions(Launcher launcher, View icon) {
        // performLongClick returns true only when a listener consumed the press, so the assertion
        // fails early if the icon has no long-press handler.
        assertTrue(icon.performLongClick());
        // The open floating view is the action popup; it is cast to ViewGroup so its children, one
        // per action, can be read.
        return (ViewGroup) FloatingViewHelper.getOpenView(launcher);
    }

    private static List<String> labels(ViewGroup popup) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < popup.getChildCount(); i++) {
            // Every child is cast to TextView, so a child of any other view type throws
            // ClassCastException.
            labels.add(((TextView) popup.getChildAt(i)).getText().toString());
        }
        return labels;
    }

    @Test
    public void longPressOffersTheActionsInOrderAndEachActs() {
        ComponentName mail = installApp("com.example.mail");
        ComponentName maps = installApp("com.example.maps");
        Launcher launcher = startLauncher();
        View icon = desktopIcon(launcher, mail);

        ViewGroup popup = openActions(launcher, icon);
        // The index of each click below rests on this order: 0 is App info, 1 Hide, 2 Remove and 3
        // Uninstall.
        assertEquals(Arrays.asList("App info", "Hide", "Remove", "Uninstall"), labels(popup));
        popup.getChildAt(0).performClick();
        Intent details = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // For a package: data URI the scheme-specific part is the bare package name.
        assertEquals("com.example.mail", details.getData().getSchemeSpecificPart());

        // The popup is opened again with a fresh long press before each action, and the fourth
        // child is Uninstall.
        openActions(launcher, icon).getChildAt(3).performClick();
        Intent uninstall = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("com.example.mail", uninstall.getData().getSchemeSpecificPart());

        openActions(launcher, desktopIcon(launcher, maps)).getChildAt(1).performClick();
        assertNull("the popup closes", FloatingViewHelper.getOpenView(launcher));
        // Launcher dialogs appear only after SHOW_DELAY_MS, so the looper is advanced by that
        // delay before the confirm dialog is read.
        ShadowLooper.idleMainLooper(LauncherDialogController.SHOW_DELAY_MS, TimeUnit.MILLISECONDS);
        assertEquals("hide asks first", 0, launcher.getHiddenAppsManager().getHiddenApps().getItemCount());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        assertNotNull(launcher.getHiddenAppsManager().getHiddenApps().findItem(maps));
        assertNull("it leaves the desktop", desktopIcon(launcher, maps));
        // The hidden apps guide is a second delayed dialog, so the same delay is idled again.
        ShadowLooper.idleMainLooper(LauncherDialogController.SHOW_DELAY_MS, TimeUnit.MILLISECONDS);
        assertEquals("then the guide to the hidden apps shows", GuideType.HideAppGuide,
                ((CleanWindowDialog) ShadowDialog.getLatestDialog()).getGuideType());

        openActions(launcher, icon).getChildAt(2).performClick();
        assertNull("removed from the desktop", desktopIcon(launcher, mail));
        // A newly started launcher reloads its items from the database, so a missing icon there
        // shows the removal was stored and not only dropped from the view.
        assertNull("and from its database", desktopIcon(startLauncher(), mail));
    }

    @Test
    public void theLauncherItselfCannotBeUninstalled() {
        Launcher launcher = startLauncher();
        View self = desktopIcon(launcher, new ComponentName(launcher, Launcher.class));
        // The launcher's own component gets three actions, the same as an app's minus Uninstall.
        assertEquals(Arrays.asList("App info", "Hide", "Remove"), labels(openActions(launcher, self)));
    }
}
