/*
 * Fills the notification cleaner's app picker from the launcher's loaded apps before the base
 * class resumes. Each app that has a package name, a title and a cached icon becomes an item. The
 * list then goes through filterAppList, the launcher itself is appended, and refreshAppList
 * redraws the chooser.
 */
package com.ixvonix.lib;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.launcher3.AppInfo;
import com.android.launcher3.LauncherApplication;
import com.obtetix.lib.cw.R;

import java.util.ArrayList;
import java.util.List;

public class NotificationCleanerAppChooser extends CleanerAppChooserBase
{
    @Override
    public void onResume()
    {
                // When the launcher state or its adder is unavailable, nothing below runs and
                // appList keeps its earlier contents.
                LauncherAppState launcherAppState = LauncherAppState.getInstance();
                WorkspaceAdder workspaceAdder = launcherAppState == null ? null : launcherAppState.getWorkspaceAdder();
                if (workspaceAdder != null)
                {
                    // When the apps are not loaded yet, the earlier appList is what gets filtered
                    // and extended below.
                    if (workspaceAdder.isLoaded())
                    {
                        List<AppInfo> apps = workspaceAdder.getApps();
                        if (apps != null && apps.size() > 0)
                        {
                            // A new list is built on each call, so entries from an earlier resume
                            // are dropped once there are loaded apps.
                            appList = new ArrayList<>();
                            for (AppInfo app : apps)
                            {
                                if (app == null)
                                {
                                    continue;
                                }

                                ComponentName component = app.componentName;
                                String pkg = component == null ? null : component.getPackageName();
                                CharSequence title = app.title;
                                // Icons come from the shared icon cache, keyed by launch intent
                                // and user; an app without an intent gets no icon and is skipped.
                                Bitmap icon = app.intent == null ? null : launcherAppState.getIconCache().getIcon(app.intent, app.user);
                                if (!TextUtils.isEmpty(pkg) && title != null && icon != null)
                                {
                                    appList.add(new CleanerAppItem(pkg, title.toString(), icon));
                                }
                            }
                        }
                    }
                    appList = filterAppList(appList);
                    // The launcher itself is always offered in the list.
                    Context context = LauncherApplication.getInstance();
                    // Added after filtering so the filter cannot remove it; the cast throws
                    // ClassCastException if the mipmap is not a BitmapDrawable.
                    appList.add(new CleanerAppItem(context.getPackageName(), context.getResources().getString(R.string.app_name),
                            ((BitmapDrawable) context.getResources()
                                    .getDrawable(com.launcher.themes.livewallpaper.R.mipmap.ic_launcher_home)).getBitmap()));

                    refreshAppList();
                }

        // The base class resumes last, after the list has been refreshed.
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    @NonNull
    public String getName()
    {
        return getKey();
    }

    @Override
    @NonNull
    public String getKey()
    {
        return "notification_cleaner_app_chooser";
    }
}
