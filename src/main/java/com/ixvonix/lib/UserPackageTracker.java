/*
 * Detects packages added or removed for each user by comparing launcher activity lists against a
 * set of package names stored in SharedPreferences under a per-user key. processInstalledApps
 * diffs a full list against the stored set, while onAppAdded and onAppRemoved update the set one
 * package at a time. Both report to subclasses through onPackagesAdded and onPackageRemoved, and
 * the checkNew flag tells subclasses whether a stored set existed before the call.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class UserPackageTracker implements ActivityInfoProvider.PackageChangeListener {
    /**
     * The user's serial number from ContentDescriptionFactory is appended to this prefix, giving
     * one stored set per user.
     */
    protected static final String PACKAGES_KEY_PREFIX = "installed_packages_for_user_";

    protected final SharedPreferences prefs;
    protected final ContentDescriptionFactory userSerialProvider;
    protected final ActivityInfoProvider packageQuery;

    public UserPackageTracker(Context context, String prefsName) {
        prefs = context.getSharedPreferences(prefsName, 0);
        userSerialProvider = ContentDescriptionFactory.getInstance(context);
        packageQuery = ActivityInfoProvider.getInstance(context);
    }

    /**
     * Orders packages by timestamp through compareByTime; compareTo assumes the other object is a
     * TimedPackage.
     */
    public static class TimedPackage implements Comparable {
        public final ActivityInfoCompat info;
        public final long timestamp;

        @Override
        public int compareTo(Object other) {
            return compareByTime((TimedPackage) other);
        }

        public TimedPackage(ActivityInfoCompat info, long timestamp) {
            this.info = info;
            this.timestamp = timestamp;
        }

        public int compareByTime(TimedPackage other) {
            return LauncherFeatureFlags.compare(timestamp, other.timestamp);
        }
    }

    /**
     * Diffs apps against the stored set: names not stored become added, stored names not seen
     * become removed, and the set is rewritten as the seen names only when something changed.
     * Example: stored {a, b} and apps for a and c report c added and b removed, and store {a, c}.
     */
    public void processInstalledApps(List<ActivityInfoCompat> apps, UserHandleCompat user) {
        String prefsName = PACKAGES_KEY_PREFIX + userSerialProvider.getSerialNumberForUser(user);

        HashSet<String> installedPackages = new HashSet<>();
        // True only when a set was already stored for this user, so that added packages are new
        // ones rather than the first record.
        boolean checkNew = loadStoredPackages(installedPackages, prefsName);
        HashSet<String> uninstalledPackages = new HashSet<>(installedPackages);
        HashSet<String> currentPackages = new HashSet<>();
        ArrayList<TimedPackage> addedPackages = new ArrayList<>();

        for (ActivityInfoCompat info : apps) {
            String packageName = info.getComponentName().getPackageName();
            currentPackages.add(packageName);
            uninstalledPackages.remove(packageName);

            // Adding to installedPackages here keeps a package with several activities from being
            // reported more than once.
            if (!installedPackages.contains(packageName)) {
                installedPackages.add(packageName);
                // Added packages carry their first install time here, unlike onAppAdded, which
                // uses the current time.
                addedPackages.add(new TimedPackage(info, info.getFirstInstallTime()));
            }
        }

        if (!addedPackages.isEmpty() || !uninstalledPackages.isEmpty()) {
            prefs.edit().putStringSet(prefsName, currentPackages).apply();

            if (!addedPackages.isEmpty()) {
                // Sorted through TimedPackage.compareTo, so subclasses receive them ordered by
                // timestamp.
                Collections.sort(addedPackages);
                onPackagesAdded(addedPackages, user, checkNew);
            }

            if (!uninstalledPackages.isEmpty()) {
                for (String pack : uninstalledPackages) {
                    onPackageRemoved(pack, user);
                }
            }
        }
    }

    protected abstract void onPackageRemoved(String packageName, UserHandleCompat user);

    protected abstract void onPackagesAdded(List<TimedPackage> packages, UserHandleCompat user, boolean checkNew);

    /**
     * Copies the stored set into packages and returns whether one existed; a missing key leaves
     * packages empty and returns false.
     */
    private boolean loadStoredPackages(HashSet<String> packages, String key) {
        Set<String> storedPackages = prefs.getStringSet(key, null);
        boolean checkNew;
        if (storedPackages == null) {
            checkNew = false;
        } else {
            checkNew = true;
            packages.addAll(storedPackages);
        }
        return checkNew;
    }

    @Override
    public void onAppRemoved(String packageName, UserHandleCompat user) {
        String prefsName = PACKAGES_KEY_PREFIX + userSerialProvider.getSerialNumberForUser(user);
        HashSet<String> installedPackages = new HashSet<>();
        loadStoredPackages(installedPackages, prefsName);

        if (installedPackages.remove(packageName)) {
            prefs.edit().putStringSet(prefsName, installedPackages).apply();
        }

        onPackageRemoved(packageName, user);
    }

    @Override
    public void onAppsSuspended(String[] packages, UserHandleCompat user) {
    }

    @Override
    public void onAppAdded(String packageName, UserHandleCompat user) {
        String key = PACKAGES_KEY_PREFIX + userSerialProvider.getSerialNumberForUser(user);
        HashSet<String> installedPackages = new HashSet<>();
        boolean checkNew = loadStoredPackages(installedPackages, key);

        if (!installedPackages.contains(packageName)) {
            // Mark the package as recently installed, but only if it actually is
            // installed
            List<ActivityInfoCompat> activities = packageQuery.getActivityList(packageName, user);
            if (!activities.isEmpty()) {
                ActivityInfoCompat activityInfo = activities.get(0);
                installedPackages.add(packageName);
                prefs.edit().putStringSet(key, installedPackages).apply();

                onPackagesAdded(Arrays.asList(new TimedPackage(activityInfo, System.currentTimeMillis())), user, checkNew);
            }
        }
    }

    @Override
    public void onAppChanged(String packageName, UserHandleCompat user) {

    }

    @Override
    public void onAppsUnsuspended(String[] packages, UserHandleCompat user) {

    }

    @Override
    public void onAppsAvailable(String[] packages, UserHandleCompat user, boolean replacing) {

    }

    @Override
    public void onAppsUnavailable(String[] packages, UserHandleCompat user, boolean replacing) {

    }
}
