/*
 * Covers how the launcher tracks packages and some of its bookkeeping: install and removal
 * broadcasts add and drop desktop icons, a ProviderInfo built for another launcher's authority
 * turns imported rows into intents and item types, and a click on a tool shortcut moved out of the
 * tools folder logs an analytics event. broadcast sends a package intent through the application
 * and idles the main looper so receivers run before the assertions.
 */
package com.ixvonix.lib;

import static com.android.launcher3.HomeTestSupport.desktopIcon;
import static com.android.launcher3.HomeTestSupport.installApp;
import static com.android.launcher3.HomeTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Pair;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.launcher.stubs.server.ServerRule;
import com.obtetix.lib.mc.activities.MCBoostActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PackageTrackingTest {
    @Rule
    public final ServerRule server = new ServerRule();

    private static void broadcast(String action, String pkg) {
        // Uri.fromParts with the package scheme gives a package: URI holding the name, the data
        // form package broadcasts use.
        LauncherApplication.getInstance().sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anInstalledAppComesToTheDesktopAndLeavesWithItsRemoval() {
        ComponentName mail = installApp("com.example.mail");
        Launcher launcher = startLauncher();
        // Maps is installed after the launcher has loaded, so only the ADDED broadcast can bring
        // its icon to the desktop, while mail was already present at load.
        ComponentName maps = installApp("com.example.maps");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.maps");
        assertNotNull(desktopIcon(launcher, maps));
        assertNotNull(desktopIcon(launcher, mail));

        // Both the activity and the package leave the shadow package manager before the REMOVED
        // broadcast, so nothing the launcher queries can find maps again.
        shadowOf(launcher.getPackageManager()).removeActivity(maps);
        shadowOf(launcher.getPackageManager()).removePackage("com.example.maps");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.maps");
        assertNull(desktopIcon(launcher, maps));
    }

    @Test
    public void importedRowsReadAsThisLaunchersItems() throws Exception {
        ProviderInfo info = new LauncherProviderInfo.Builder().setAuthority("com.other.launcher.settings").build();
        MatrixCursor cursor = new MatrixCursor(new String[]{"intent"});
        // The stored intent uses the short form with a leading dot, which must expand to the full
        // class com.example.mail.Main under the package.
        cursor.addRow(new Object[]{"com.example.mail/.Main"});
        // A new cursor sits before its first row, so it is moved onto the row before
        // retrieveIntent reads it.
        cursor.moveToFirst();
        assertEquals(new ComponentName("com.example.mail", "com.example.mail.Main"),
                Intent.parseUri(info.retrieveIntent(cursor), 0).getComponent());
        // Item types from the other launcher are mapped: 30 to 0, 40 to 2, and 1 stays 1.
        assertEquals(0, info.mapItemType(30));
        assertEquals(2, info.mapItemType(40));
        assertEquals(1, info.mapItemType(1));
    }

    @Test
    public void aClickOnAToolShortcutIsReported() {
        Launcher launcher = startLauncher();
        ShortcutItemInfo boost = null;
        // The first FolderInfo the workspace matches is taken as the tools folder, and its
        // contents are scanned for the boost activity's shortcut.
        FolderInfo tools = (FolderInfo) launcher.getWorkspace().getFirstMatch((info, v) -> info instanceof FolderInfo).getTag();
        for (ShortcutItemInfo item : tools.contents) {
            if (new ComponentName(launcher, MCBoostActivity.class).equals(item.getTargetComponent())) {
                // The loop does not break, so if several items pointed at the boost activity the
                // last one would be kept.
                boost = item;
            }
        }
        // Moving the shortcut out of the folder onto the desktop gives desktopIcon a view to find
        // and click.
        launcher.moveToDesktop(boost);
        desktopIcon(launcher, boost.getTargetComponent()).performClick();
        // The worker handler's looper is idled too, so work the click posted there runs before the
        // logged events are read.
        shadowOf(LauncherApplication.getWorkerHandler().getLooper()).idle();

        List<Pair<String, Bundle>> events = FirebaseAnalytics.getInstance(launcher).getLoggedEvents();
        // Only the newest event is checked: its name must be workspace and its item parameter
        // shortcut_boost.
        Pair<String, Bundle> last = events.get(events.size() - 1);
        assertEquals("workspace", last.first);
        assertEquals("shortcut_boost", last.second.getString(AnalyticsHelper.PARAM_ITEM));
    }
}
