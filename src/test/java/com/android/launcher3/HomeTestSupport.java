package com.android.launcher3;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.folder.Folder;
import com.android.launcher3.widget.AppsFolderPagerContainer;
import com.ixvonix.lib.FolderInfo;
import com.ixvonix.lib.MiscPrefs;
import com.ixvonix.lib.ShortcutItemInfo;
import com.launcher.stubs.server.StubServer;
import com.launcher.themes.livewallpaper.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.IOException;
import java.time.Duration;

/** Installs test apps and starts the home screen the way the system does, for the home tests. */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** Installs an app (not a system app) with a launcher activity pkg.Main. */
    public static ComponentName installApp(String pkg) {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.name = pkg;
        pm.installPackage(info);
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
        return component;
    }

    private static ActivityController<Launcher> running;

    /** Makes the launcher the device's default home. */
    public static void makeDefaultHome() {
        IntentFilter home = new IntentFilter(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.addCategory(Intent.CATEGORY_DEFAULT);
        RuntimeEnvironment.getApplication().getPackageManager().addPreferredActivity(home, IntentFilter.MATCH_CATEGORY_EMPTY,
                null, new ComponentName(RuntimeEnvironment.getApplication(), Launcher.class));
    }

    /**
     * Starts the home screen as the device's default home (so no set-as-default guide comes), with
     * the stand-in server running as the start command has it; one that runs in this test stops
     * first, as the single HOME task does.
     */
    public static Launcher startLauncher() {
        stopLauncher();
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME)
                .setClass(RuntimeEnvironment.getApplication(), Launcher.class);
        MiscPrefs.getInstance().setLandingComplete(true);
        makeDefaultHome();
        try {
            StubServer.start();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        running = Robolectric.buildActivity(Launcher.class, home).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return running.get();
    }

    /**
     * Ends the home screen of this test, which destroys the ads it shows; the ad registry, which
     * outlives the test, lets them go when their time is up.
     */
    public static void stopLauncher() {
        if (running != null && running.get().getApplication() == RuntimeEnvironment.getApplication()) {
            running.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        }
        running = null;
    }

    /** The desktop icon of the app, or null. */
    public static View desktopIcon(Launcher launcher, ComponentName app) {
        return launcher.getWorkspace().getFirstMatch((info, v) -> info instanceof ShortcutItemInfo
                && app.equals(((ShortcutItemInfo) info).getTargetComponent()));
    }

    /** Opens the pager on the tools folder of the default desktop and returns its page. */
    public static Folder openToolsFolder(Launcher launcher) {
        launcher.getWorkspace().getFirstMatch((info, v) -> info instanceof FolderInfo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (Folder) pager(launcher).getOpenFolder();
    }

    /** The apps and folders pager in the home screen's view tree. */
    public static AppsFolderPagerContainer pager(Launcher launcher) {
        return launcher.findViewById(R.id.apps_folder_pager_container);
    }

    /** Long-presses an item and lets it go over target. */
    public static void dragTo(Launcher launcher, View item, View target) {
        item.performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        Rect rect = new Rect();
        launcher.getDragLayer().getViewRectRelativeToSelf(target, rect);
        long time = SystemClock.uptimeMillis();
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, rect.centerX(), rect.centerY(), 0));
        launcher.getDragLayer().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger moving from one point to another over the view, then lifted. */
    public static void swipe(View view, float fromX, float fromY, float toX, float toY) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
