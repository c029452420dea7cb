/*
 * Tests hiding apps from the home screen. A hidden app leaves the desktop and appears in the
 * hidden-apps grid that an upward swipe reveals. It launches from there, stays hidden across
 * launcher starts, and a long press in the grid puts its desktop icon back. The second test checks
 * the hide guide dialog: it appears after the controller's delay on the first hide, counts itself
 * in preferences, closes from its button and is not offered again. HomeTestSupport helpers install
 * fake apps, start the launcher and find desktop icons, and the dialog queue is cleared after each
 * test.
 */
package com.android.launcher3.hideapp.widget;

import com.ixvonix.lib.DialogQueue;
import static com.android.launcher3.HomeTestSupport.desktopIcon;
import static com.android.launcher3.HomeTestSupport.installApp;
import static com.android.launcher3.HomeTestSupport.startLauncher;
import static com.android.launcher3.HomeTestSupport.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.view.View;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.HideAppGuideManager;
import com.ixvonix.lib.LauncherDialogController;
import com.ixvonix.lib.MiscPrefs;
import com.ixvonix.lib.ShortcutItemInfo;
import com.launcher.stubs.server.ServerRule;
import com.launcher.themes.livewallpaper.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @After
    public void closeTheGuide() {
        // Empties the shared dialog queue so that nothing queued by one test is shown in the next.
        DialogQueue.clear();
    }

    @Test
    public void hiddenAppShowsInTheHiddenGridAndLaunchesFromIt() {
        ComponentName mail = installApp("com.example.mail");
        Launcher launcher = startLauncher();
        // The desktop icon's tag is the ShortcutItemInfo that the hidden-apps manager hides.
        launcher.getHiddenAppsManager().hideApp((ShortcutItemInfo) desktopIcon(launcher, mail).getTag());
        assertNull("it leaves the desktop", desktopIcon(launcher, mail));

        View root = launcher.findViewById(R.id.launcher);
        // Drags from y 400 up to y 100 at x 150, the upward swipe that opens the hidden-apps
        // container.
        swipe(root, 150, 400, 150, 100);
        HiddenAppsContainer hidden = launcher.findViewById(R.id.hidden_apps_container);
        assertEquals(View.VISIBLE, hidden.getVisibility());
        assertEquals(1, hidden.getItemsInReadingOrder().size());
        // With one hidden app, the first item in reading order is the mail app, and clicking it
        // starts its component.
        hidden.getItemsInReadingOrder().get(0).performClick();
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());

        // A new launcher instance shows that the hidden state is stored rather than only held in
        // memory.
        launcher = startLauncher();
        assertEquals("kept across starts", 1, launcher.getHiddenAppsManager().getHiddenApps().getItemCount());
        assertNull(desktopIcon(launcher, mail));
        swipe(launcher.findViewById(R.id.launcher), 150, 400, 150, 100);
        hidden = launcher.findViewById(R.id.hidden_apps_container);
        // A long press on the hidden item unhides it.
        hidden.getItemsInReadingOrder().get(0).performLongClick();
        assertNotNull("shown again, it comes back", desktopIcon(launcher, mail));
    }

    @Test
    public void theHideGuideShowsOnce() {
        ComponentName mail = installApp("com.example.mail");
        ComponentName maps = installApp("com.example.maps");
        Launcher launcher = startLauncher();
        launcher.getHiddenAppsManager().hideApp((ShortcutItemInfo) desktopIcon(launcher, mail).getTag());
        // Advances the main looper by the controller's show delay so that the guide, which is not
        // shown at once, appears.
        ShadowLooper.idleMainLooper(LauncherDialogController.SHOW_DELAY_MS, TimeUnit.MILLISECONDS);
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide.isShowing());
        // The preference counter is 1 after the first showing.
        assertEquals(1, MiscPrefs.getInstance().getPrefs().getInt("pref_has_guide_open_hide_app_showed", 0));

        guide.findViewById(R.id.btn_confirm).performClick();
        assertFalse("its button closes it", guide.isShowing());
        launcher.getHiddenAppsManager().hideApp((ShortcutItemInfo) desktopIcon(launcher, maps).getTag());
        // Hiding a second app does not offer the guide again, because showHideAppGuide returns
        // false.
        assertFalse(HideAppGuideManager.getInstance().showHideAppGuide(launcher));
    }
}
