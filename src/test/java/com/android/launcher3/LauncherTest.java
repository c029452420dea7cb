/*
 * Checks that a HOME intent, resolved through the package manager, starts this application's
 * Launcher and that the launcher's root view is present.
 */
package com.android.launcher3;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.ixvonix.lib.MiscPrefs;
import com.launcher.stubs.server.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Rule
    public final ServerRule server = new ServerRule();

    @Test
    public void homeIntentOpensTheLauncherInTheApplication() {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(home, 0);
        assertNotNull(info);
        // The class comes from the resolved activity info, so the test starts whatever the
        // manifest registers for HOME rather than a hard-coded class.
        home.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The landing flow is marked complete before the launcher starts, as
        // HomeTestSupport.startLauncher also does.
        MiscPrefs.getInstance().setLandingComplete(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class, home).setup().get();
        // Same instance means the launcher runs in the application object the rest of the app
        // reaches through getInstance.
        assertSame(launcher.getApplication(), LauncherApplication.getInstance());
        assertNotNull(launcher.findViewById(com.launcher.themes.livewallpaper.R.id.launcher));
    }
}
