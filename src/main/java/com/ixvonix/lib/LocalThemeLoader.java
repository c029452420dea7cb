/*
 * Builds the local theme list in loadSync and hands it out asynchronously through load. load runs
 * loadSync on the RxJava io scheduler and delivers the list, or the error it threw, to the
 * LoadCallback on the Android main thread. createItem builds each item from an ApplicationInfo,
 * and getThemeItem checks the package name with ThemePackageUtils before asking the
 * PackageManager.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.themes.model.LocalThemeItem;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Single;
import rx.SingleSubscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Finds the themes installed on the device: the launcher's own default theme first, then every
 * installed theme package. The list is read off the main thread and handed back on it.
 */
public final class LocalThemeLoader {
    private LocalThemeLoader() {
    }

    /**
     * The callback gets exactly one call on the main thread: onLoaded with the list, or onError
     * with whatever loadSync threw. The subscription is not kept, so the load cannot be cancelled
     * and the callback is held until the work ends.
     */
    public static void load(final LoadCallback<List<LocalThemeItem>> callback) {
        Single.fromCallable(new Callable<List<LocalThemeItem>>() {
            @Override
            public List<LocalThemeItem> call() {
                return loadSync(LauncherApplication.getAppContext());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleSubscriber<List<LocalThemeItem>>() {
                    @Override
                    public void onSuccess(List<LocalThemeItem> items) {
                        callback.onLoaded(items);
                    }

                    @Override
                    public void onError(Throwable error) {
                        callback.onError(error);
                    }
                });
    }

    static List<LocalThemeItem> loadSync(Context context) {
        List<LocalThemeItem> items = new ArrayList<>();
        // The app's own package always comes first, without the theme-package check that
        // getThemeItem applies.
        items.add(createItem(context, context.getApplicationInfo()));
        // Flags 0 asks for no extra package details. Only the package name is used, and each name
        // goes through the same check and lookup as a single package.
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            LocalThemeItem item = getThemeItem(context, info.packageName);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** The installed theme package, or null when the package is no theme or not installed. */
    public static LocalThemeItem getThemeItem(Context context, String packageName) {
        // A package passes if either the current or the legacy naming check accepts it, and this
        // check runs before any PackageManager lookup.
        if (!ThemePackageUtils.isThemePackage(packageName) && !ThemePackageUtils.isLegacyThemePackage(packageName)) {
            return null;
        }
        try {
            return createItem(context, context.getPackageManager().getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Every item gets the same default thumbnail name. The label is whatever the PackageManager
     * resolves as the package's application label.
     */
    private static LocalThemeItem createItem(Context context, ApplicationInfo info) {
        return new LocalThemeItem(info.packageName, context.getPackageManager().getApplicationLabel(info),
                ThemePackageUtils.DEFAULT_THUMBNAIL_NAME);
    }
}
