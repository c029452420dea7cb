package com.android.launcher3;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import com.android.launcher3.settings.RemoveAdsActivity;
import com.ixvonix.lib.AdHooks;
import com.ixvonix.lib.AdUnit;
import com.ixvonix.lib.CallbackHub;
import com.ixvonix.lib.DisplacementWallpaperHelper;
import com.ixvonix.lib.LockerSettings;
import com.ixvonix.lib.MiscPrefs;
import com.ixvonix.lib.RateUsManager;
import com.ixvonix.lib.SetAsDefaultManager;
import com.ixvonix.lib.ToolNotificationManager;

import java.util.List;

/** The launcher's Application: the process-wide context that the code reaches under several names. */
public class LauncherApplication extends Application {
    public static final boolean DEBUG = false;

    /** The running application, as Kotlin callers read it. */
    public static LauncherApplication instance;

    /** The ad units of the launcher's ad rules that pages cache ads for. */
    public static final AdUnit folderBottomBanner = new AdUnit("folder_bottom_banner");
    public static final AdUnit allAppsTopBanner = new AdUnit("all_apps_top_banner");

    private static Handler handler;
    private static Handler workerHandler;

    public static LauncherApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }

    public static Context getGlobalContext() {
        return instance;
    }

    /** A handler on the main thread. */
    public static synchronized Handler getHandler() {
        if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /** A handler on the launcher's background thread, for work off the main thread. */
    public static synchronized Handler getWorkerHandler() {
        if (workerHandler == null) {
            HandlerThread thread = new HandlerThread("launcher-worker", Process.THREAD_PRIORITY_BACKGROUND);
            thread.start();
            workerHandler = new Handler(thread.getLooper());
        }
        return workerHandler;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplacementWallpaperHelper.INSTANCE.init(this);
        if (MiscPrefs.getInstance().getFirstLaunchTime() == 0) {
            MiscPrefs.getInstance().setFirstLaunchTime(System.currentTimeMillis());
        }
        RateUsManager.getInstance().restoreShownState();
        SetAsDefaultManager.getInstance().load(this);
        LockerSettings.getInstance(this).register();
        ToolNotificationManager.getInstance().refreshNotification(this, false);
    }

    /** True in the app's main process (not in one of its service processes). */
    public boolean isMainProcess() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pid == pid) {
                    return getPackageName().equals(process.processName);
                }
            }
        }
        return true;
    }

    /**
     * Offers the remove-ads purchase when the user skips an ad (while ads are on); the purchase screen
     * goes on to the ad's next screen when it closes.
     */
    public AdHooks.SkipAdHook getSkipAdHook() {
        return new AdHooks.SkipAdHook() {
            @Override
            public boolean onSkipClicked(Intent next) {
                if (!isAnyAdEnabled()) {
                    return false;
                }
                Intent intent = RemoveAdsActivity.createIntent(LauncherApplication.this, "skip_ad");
                if (next != null) {
                    intent.putExtra(RemoveAdsActivity.NEXT_INTENT_EXTRA, next);
                }
                startActivity(intent);
                return true;
            }
        };
    }

    /** Whether the app shows ads: true until they are switched off, as a remove-ads purchase does. */
    public boolean isAnyAdEnabled() {
        return CallbackHub.getInstance().isEnabled();
    }
}
