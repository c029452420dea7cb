/*
 * Lists the launchable activities of installed apps and passes package install, remove and change
 * broadcasts on to registered listeners. getInstance keeps a single instance per application
 * context and makes a new one when the caller's application context differs. The first call to
 * addPackageChangeListener registers the one broadcast receiver. Each broadcast then goes to every
 * listener in turn, turned into an added, removed or changed call.
 */
package com.ixvonix.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The launchable activities of the installed apps, and the package broadcasts (installed,
 * removed, changed) handed to its listeners.
 */
public class ActivityInfoProvider {

    /** Told about changes to the installed packages. */
    public interface PackageChangeListener {
        void onAppRemoved(String packageName, UserHandleCompat user);

        void onAppAdded(String packageName, UserHandleCompat user);

        void onAppChanged(String packageName, UserHandleCompat user);

        void onAppsAvailable(String[] packages, UserHandleCompat user, boolean replacing);

        void onAppsUnavailable(String[] packages, UserHandleCompat user, boolean replacing);

        void onAppsSuspended(String[] packages, UserHandleCompat user);

        void onAppsUnsuspended(String[] packages, UserHandleCompat user);
    }

    /**
     * The shared instance; getInstance replaces it when the caller's application context is a
     * different object.
     */
    private static ActivityInfoProvider instance;

    private final Context context;
    private final ArrayList<PackageChangeListener> listeners = new ArrayList<>();
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Package broadcasts carry a "package:<name>" data URI, so the scheme-specific part is
            // the package name; with no data the listeners get a null name.
            String packageName = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
            // During an app update the system sends REMOVED and then ADDED, both with
            // EXTRA_REPLACING true. Dropping the replacing REMOVED and turning the replacing ADDED
            // into onAppChanged makes listeners hear an update as one change.
            boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
            UserHandleCompat user = UserHandleCompat.myUserHandle();
            // Iterates over a copy, so a listener that adds another listener during its callback
            // does not disturb this loop.
            for (PackageChangeListener listener : new ArrayList<>(listeners)) {
                if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                    if (replacing) {
                        listener.onAppChanged(packageName, user);
                    } else {
                        listener.onAppAdded(packageName, user);
                    }
                } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                    if (!replacing) {
                        listener.onAppRemoved(packageName, user);
                    }
                } else {
                    // The filter admits only three actions, so this branch handles
                    // ACTION_PACKAGE_CHANGED.
                    listener.onAppChanged(packageName, user);
                }
            }
        }
    };

    private ActivityInfoProvider(Context context) {
        // Holds the application context so that the registered receiver is not tied to any one
        // activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ActivityInfoProvider getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new ActivityInfoProvider(context);
        }
        return instance;
    }

    /** The launchable activities of packageName, or of every app when it is null. */
    public List<ActivityInfoCompat> getActivityList(String packageName, UserHandleCompat user) {
        // setPackage(null) leaves the intent open to every package, which is how a null
        // packageName lists the activities of all apps.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        List<ActivityInfoCompat> activities = new ArrayList<>();
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            activities.add(new ActivityInfoCompat(context, info));
        }
        return activities;
    }

    /** The first listener starts the package broadcasts. */
    public void addPackageChangeListener(PackageChangeListener listener) {
        // Registers the receiver only when the first listener arrives; later listeners share it.
        if (listeners.isEmpty()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            // Package broadcasts carry a package: data URI, and a filter with no data scheme would
            // not match them.
            filter.addDataScheme("package");
            context.registerReceiver(receiver, filter);
        }
        listeners.add(listener);
    }
}
