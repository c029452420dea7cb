/*
 * Sends the user to a system settings screen to choose this app as the home launcher. Only if the
 * preferred-home screen opened does it then show a guide dialog and log an analytics event.
 * tryShowPreferredSettings first tries an explicit launch of the settings app's preferred-settings
 * activity and falls back to a generic preferred-settings action. Its result code tells
 * showSetDefaultGuide which path worked.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.android.launcher3.launchscreen.setasdefault.huawei.ScrollAppListView;
import com.android.settings.applications.PreferredSettingsUtils;
import com.launcher.themes.livewallpaper.R;

import java.util.List;

public class SetDefaultLauncherHelper {

    public static void showSetDefaultGuide(@NonNull Context context, String from) {
        // Result 1 means the dedicated preferred-home screen opened; on 2 (generic fallback) or -1
        // (both failed) no dialog or event follows.
        if (tryShowPreferredSettings(context.getApplicationContext()) == 1) {
            showGuideDialog(context, from);

            EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
            if (!TextUtils.isEmpty(from)) {
                builder.put("from", from);
            }
            // The from key is added only when non-empty, so the event can carry no parameters.
            AnalyticsHelper.trackEventAndFlush(context, "SystemLauncherSettingHuawei", "", "enter", builder);
        }
    }

    /**
     * Returns 1 if openPreferredHomeSettings starts, 2 if only openPreferredSettings does, and -1
     * if both throw; any exception, including the RuntimeException raised when nothing resolves,
     * moves on to the next attempt.
     */
    private static int tryShowPreferredSettings(@NonNull Context context) {
        try {
            openPreferredHomeSettings(context);
            return 1;
        } catch (Exception e0) {
            try {
                openPreferredSettings(context);
                return 2;
            } catch (Exception e1) {

            }
        }

        return -1;
    }

    /**
     * 打开设置页面引导设置桌面
     */
    private static void openPreferredSettings(@NonNull Context context) {
        Intent intent = new Intent("com.android.settings.PREFERRED_SETTINGS");
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, and the
        // caller passes the application context, so the flag is set on this path.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Builds an explicit intent for the settings app's PreferredSettingsActivity, with extras
     * naming this package and com.android.launcher3.Launcher as the preferred home app, and throws
     * if no activity resolves it so the caller falls back.
     */
    private static void openPreferredHomeSettings(@NonNull Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.MAIN");
        intentFilter.addCategory("android.intent.category.HOME");

        // firstIntent is the MAIN/HOME intent rebuilt from the filter's first action and category,
        // and is passed as the intent being made preferred.
        Intent firstIntent = new Intent(intentFilter.getAction(0));
        if ((intentFilter.countCategories() > 0) && !TextUtils.isEmpty(intentFilter.getCategory(0))) {
            firstIntent.addCategory(intentFilter.getCategory(0));
        }

        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClassName("com.android.settings", "com.android.settings.Settings$PreferredSettingsActivity");

        intent.putExtra("preferred_app_intent", firstIntent);
        intent.putExtra("preferred_app_intent_filter", intentFilter);
        intent.putExtra("preferred_app_label", context.getString(R.string.pref_huawei_title));
        intent.putExtra("preferred_app_package_name", context.getPackageName());
        intent.putExtra("preferred_app_class_name", "com.android.launcher3.Launcher");
        intent.putExtra("is_user_confirmed", true);

        // From Android N the same values are also packed into a fragment-arguments bundle, with
        // the fragment class and title named, so the extras appear both flat and in that bundle.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("preferred_app_intent", firstIntent);
            bundle.putParcelable("preferred_app_intent_filter", intentFilter);
            bundle.putString("preferred_app_label", context.getString(R.string.pref_huawei_title));
            bundle.putSerializable("preferred_app_type", PreferredSettingsUtils.PreferredApplication.PREFERRED_HOME);
            bundle.putString("preferred_app_package_name", context.getPackageName());
            bundle.putString("preferred_app_class_name", "com.android.launcher3.Launcher");
            bundle.putBoolean("is_user_confirmed", true);

            intent.putExtra(":settings:show_fragment_args", bundle);
            intent.putExtra(":settings:show_fragment", "com.android.settings.applications.PreferredSettings");
            intent.putExtra("preferred_app_type", PreferredSettingsUtils.PreferredApplication.PREFERRED_HOME);
            intent.putExtra(":settings:show_fragment_title", context.getString(R.string.pref_huawei_title));
        }

        PackageManager packageManager = context.getPackageManager();
        List activities = packageManager.queryIntentActivities(intent, 0);

        // An empty match list raises a RuntimeException, which tryShowPreferredSettings treats as
        // failure before any activity is started.
        if (activities.size() == 0) {
            throw new RuntimeException("Settings$PreferredSettingsActivity not found");
        }

        context.getApplicationContext().startActivity(intent);
    }

    /**
     * Builds the guide dialog from fixed string, icon and drawable resources and tags it with from
     * for the dialog's own use.
     */
    private static void showGuideDialog(Context context, String from) {
        new  ScrollAppListView.Builder(context)
                .setContent(R.string.guide_permission_content)
                .setIcon(R.mipmap.ic_launcher_home)
                .setAppName(com.obtetix.lib.cw.R.string.app_name)
                .setButtonText(R.string.guide_permission_button)
                .setTitle(R.string.circle_float_window_tip_title)
                .setMode(2)
                .setCloseIcon(R.drawable.update_dialog_close_press)
                .setFrom(from)
                .show();
    }
}
