package com.ixvonix.lib;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.LayoutInflater;

import com.android.launcher3.launchscreen.setasdefault.view.GuideSetupStepSystemCleanedView;
import com.launcher.themes.livewallpaper.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Whether this launcher is the default home, the guide that asks the user to make it so, and the
 * request that opens the system's choice of home app.
 */
public final class SetAsDefaultHelper {
    private static WeakReference<CleanWindowDialog> guideRef;

    private SetAsDefaultHelper() {
    }

    /** True when the given activity is the preferred (default) HOME activity. */
    public static boolean isDefaultLauncher(Context context, ComponentName launcher) {
        List<IntentFilter> filters = new ArrayList<>();
        List<ComponentName> components = new ArrayList<>();
        context.getPackageManager().getPreferredActivities(filters, components, launcher.getPackageName());
        for (int i = 0; i < filters.size(); i++) {
            IntentFilter filter = filters.get(i);
            if (filter.hasAction(Intent.ACTION_MAIN) && filter.hasCategory(Intent.CATEGORY_HOME)
                    && launcher.equals(components.get(i))) {
                return true;
            }
        }
        return false;
    }

    /** Closes a guide that is still up, so that at most one shows. */
    public static void prepare() {
        CleanWindowDialog guide = guideRef == null ? null : guideRef.get();
        if (guide != null && guide.isShowing()) {
            guide.dismiss();
        }
    }

    /** Shows the guide and remembers under viewKey that it was shown. */
    public static void showSetAsDefaultView(Activity activity, String viewKey, boolean byFirstBoost, String entrance) {
        ViewShownStore.markShown(activity, viewKey);
        showGuideDialog(activity, entrance, byFirstBoost, null, null, true);
    }

    /**
     * Opens the system's choice of home app: on EMUI its preferred-home settings with a guide, else
     * the home settings, or the home chooser where there are none.
     */
    public static void requestDefaultLauncher(Activity activity, String entrance, boolean rightNow) {
        AnalyticsHelper.trackEventAndFlush(activity, "set_as_default", entrance, "request", null);
        if (RomDetector.isEmui) {
            SetDefaultLauncherHelper.showSetDefaultGuide(activity, entrance);
            return;
        }
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        }
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public static boolean showTryAgainGuide(Activity activity, Runnable onDismiss,
                                            DialogInterface.OnDismissListener onDismissListener, String viewId) {
        return showGuideDialog(activity, viewId, false, onDismiss, onDismissListener, true);
    }

    public static void showGuide(Activity activity, String viewId) {
        showGuideDialog(activity, viewId, false, null, null, true);
    }

    /** The guide after the first boost, with the memory it freed; onDismiss runs when it closes. */
    public static boolean showGuideWithCallback(Activity activity, Runnable onDismiss, String viewId) {
        return showGuideDialog(activity, viewId, true, onDismiss, null, true);
    }

    public static boolean showGuideWithParams(Activity activity, EventParams.EventParamsBuilder params, String viewId,
                                              Runnable onDismiss, boolean cancelable) {
        AnalyticsHelper.trackEventAndFlush(activity, "set_as_default_guide", viewId, "trigger", params);
        return showGuideDialog(activity, viewId, false, onDismiss, null, cancelable);
    }

    /** Queues the guide dialog; its OK asks for the default home. False when it can't show. */
    private static boolean showGuideDialog(final Activity activity, final String from, boolean byFirstBoost,
                                           final Runnable onDismiss, final DialogInterface.OnDismissListener onDismissListener,
                                           boolean cancelable) {
        if (activity.isFinishing()) {
            return false;
        }
        prepare();
        final CleanWindowDialog dialog = CleanWindowDialogFactory.create(activity);
        dialog.setGuideType(GuideType.SetAsDefault);
        dialog.setCancelable(cancelable);
        GuideSetupStepSystemCleanedView guide = (GuideSetupStepSystemCleanedView) LayoutInflater.from(activity)
                .inflate(R.layout.guide_set_as_default, null);
        guide.setByFirstBoost(byFirstBoost);
        if (byFirstBoost) {
            guide.initReleaseMsg();
        }
        guide.setOnButtonClickedListener(new GuideSetupStepSystemCleanedView.onButtonClickedListener() {
            @Override
            public void onOkBtnClicked(Context context) {
                dialog.dismiss();
                requestDefaultLauncher(activity, from, true);
            }

            @Override
            public void onCancelBtnClicked(Context context) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(guide);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (onDismiss != null) {
                    onDismiss.run();
                }
                if (onDismissListener != null) {
                    onDismissListener.onDismiss(dialogInterface);
                }
            }
        });
        guideRef = new WeakReference<>(dialog);
        return LauncherDialogController.COMPANION.getInstance().scheduleDialogToShow(dialog);
    }
}
