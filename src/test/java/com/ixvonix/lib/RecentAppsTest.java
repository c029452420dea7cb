/*
 * Checks how RecentAppsInfo builds its list: entries saved under the old recent_apps preference
 * set are read in as components, and launches from desktop icons order the list newest first.
 */
package com.ixvonix.lib;

import static com.android.launcher3.HomeTestSupport.desktopIcon;
import static com.android.launcher3.HomeTestSupport.installApp;
import static com.android.launcher3.HomeTestSupport.startLauncher;
import static org.junit.Assert.assertEquals;

import android.content.ComponentName;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.launcher.stubs.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class RecentAppsTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void theOldPreferenceSetMovesIntoTheTable() {
        ComponentName maps = installApp("com.example.maps");
        // The old set mixes a full package/class entry with a bare package name, and the bare maps
        // name must resolve to the maps component installed above.
        LauncherFeatureFlags.getPrefs(LauncherApplication.getInstance()).edit().putStringSet("recent_apps",
                new HashSet<>(Arrays.asList("com.example.mail/com.example.mail.Main", "com.example.maps"))).apply();

        RecentAppsInfo recent = new RecentAppsInfo(LauncherApplication.getInstance());
        // A preference string set keeps no order, so the first two entries are compared as a set;
        // entries after the first two are not checked.
        assertEquals(new HashSet<>(Arrays.asList(maps, new ComponentName("com.example.mail", "com.example.mail.Main"))),
                new HashSet<>(Arrays.asList(recent.getRecentApps().get(0).componentName, recent.getRecentApps().get(1).componentName)));
    }

    @Test
    public void aLaunchFromTheHomeScreenComesFirst() throws Exception {
        ComponentName mail = installApp("com.example.mail");
        ComponentName maps = installApp("com.example.maps");
        Launcher launcher = startLauncher();
        desktopIcon(launcher, mail).performClick();
        Thread.sleep(5); // the launches are told apart by their time in milliseconds
        desktopIcon(launcher, maps).performClick();
        // A new RecentAppsInfo is built after both clicks so it reads the launches just recorded.
        RecentAppsInfo recent = new RecentAppsInfo(launcher);
        // Maps was clicked last, so it must come first and mail second.
        assertEquals(maps, recent.getRecentApps().get(0).componentName);
        assertEquals(mail, recent.getRecentApps().get(1).componentName);
    }
}
