/*
 * Models the actions offered for a long-pressed launcher item as objects that each hold an icon
 * resource, a label resource and a factory for a click listener bound to one launcher and one
 * item. Most nested subclasses share the same click shape: close open floating views, perform the
 * action, then send and flush an analytics event. A null listener from createClickListener means
 * the action does not apply to that item. HideAppAction adds a confirmation dialog, and hideItem
 * runs only from its confirm button.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.android.launcher3.AppInfo;
import com.android.launcher3.InfoDropTarget;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.UninstallDropTarget;
import com.launcher.themes.livewallpaper.R;

public abstract class DropTargetAction extends ItemInfo {
    /**
     * The resource ids are fixed at construction, and getIcon and getLabel resolve them against
     * whichever Context is passed in, so the text and drawable follow that context's resources and
     * theme.
     */
    private final int iconResId;
    private final int labelResId;

    public DropTargetAction(int iconResId, int labelResId) {
        this.iconResId = iconResId;
        this.labelResId = labelResId;
    }

    public Drawable getIcon(Context context) {
        // The two-argument getDrawable overload, which applies the given theme, exists only from
        // API 21, so older platforms fall back to the deprecated one-argument form.
        if (LauncherFeatureFlags.ATLEAST_LOLLIPOP)
            return context.getResources().getDrawable(iconResId, context.getTheme());
        else
            return context.getResources().getDrawable(iconResId);
    }

    public String getLabel(Context context) {
        return context.getString(labelResId);
    }

    /**
     * Subclasses decide applicability per item each time this is called, not when the action
     * object is built, and signal "not applicable" by returning null.
     */
    public abstract View.OnClickListener createClickListener(Launcher launcher, ItemInfo item);

    public static class UninstallAction extends DropTargetAction {
        public UninstallAction() {
            super(R.drawable.ic_uninstall_launcher, R.string.uninstall_drop_target_label);
        }

        @Override
        public View.OnClickListener createClickListener(final Launcher launcher, final ItemInfo item) {
            // canUninstall is checked once, when the listener is created. The click handler does
            // not check it again.
            if (!UninstallDropTarget.canUninstall(launcher, item)) return null;
            return new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    FloatingViewHelper.closeOpenViews(launcher, false);
                    UninstallDropTarget.startUninstall(launcher, item);
                    // The event is sent after the action, so if startUninstall throws, no event is
                    // recorded. The other actions follow the same order.
                    AnalyticsHelper.trackEventAndFlush(launcher.getApplicationContext(), "icon_long_press", "uninstall", "click", null);
                }
            };
        }
    }

    public static class RemoveAction extends DropTargetAction {
        public RemoveAction() {
            super(R.drawable.ic_remove_launcher, R.string.remove_drop_target_label);
        }

        @Override
        public View.OnClickListener createClickListener(final Launcher launcher, final ItemInfo item) {
            // Only ShortcutItemInfo items get a remove listener. Any other item type gets null.
            if (!(item instanceof ShortcutItemInfo)) return null;
            return new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    FloatingViewHelper.closeOpenViews(launcher, false);
                    launcher.removeItem(null, item, true);
                    // This runs after removeItem so that a screen emptied by the removal is
                    // cleaned up in the same click.
                    launcher.getWorkspace().removeEmptyScreens();
                    launcher.getDragLayer().announceForAccessibility(
                            launcher.getString(R.string.item_removed));
                    AnalyticsHelper.trackEventAndFlush(launcher.getApplicationContext(), "icon_long_press", "remove", "click", null);
                }
            };
        }
    }

    public static class HideAppAction extends DropTargetAction {
        public HideAppAction() {
            super(R.drawable.ic_hidden_apps_launcher, R.string.hide_apps_drop_target_label);
        }

        @Override
        public View.OnClickListener createClickListener(final Launcher launcher, final ItemInfo item) {
            // There is no applicability check, so every item gets this listener. Items that
            // hideItem cannot convert are dropped silently, only after the user confirms.
            return new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    FloatingViewHelper.closeOpenViews(launcher, false);
                    showConfirmDialog(launcher, item);


                    AnalyticsHelper.trackEventAndFlush(launcher.getApplicationContext(), "icon_long_press", "hide", "click", null);
                }
            };
        }

        private void showConfirmDialog(final Launcher launcher, final ItemInfo item) {
            // The listeners and content are all attached before the dialog is handed to the
            // controller, so they are in place whenever the dialog is shown.
            final CleanWindowDialog dialog = CleanWindowDialogFactory.create(launcher);
            dialog.setGuideType(GuideType.ConfirmDropToHideApp);

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "hide_app_confirm", "", "dismiss", new EventParams.EventParamsBuilder());
                }
            });
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "hide_app_confirm", "", "show", new EventParams.EventParamsBuilder());
                }
            });

            // The view is inflated with a null parent, so the layout_ attributes on the layout's
            // root element are not applied. A button id missing from the layout is skipped by the
            // null checks below.
            View confirmDialogView = LayoutInflater.from(launcher).inflate(R.layout.view_confirm_hide_app, null);
            View confirmButton = confirmDialogView.findViewById(R.id.btn_confirm);
            View cancelButton = confirmDialogView.findViewById(R.id.btn_cancel);
            if (confirmButton != null) {
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm dismisses, hides the item, then tracks btn_ok. Cancel only
                        // dismisses and tracks btn_cancel. Nothing is hidden unless the confirm
                        // button is clicked.
                        dialog.dismiss();
                        hideItem(launcher, item);
                        AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "hide_app_confirm", "btn_ok", "click", new EventParams.EventParamsBuilder());
                    }
                });
            }
            if (cancelButton != null) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "hide_app_confirm", "btn_cancel", "click", new EventParams.EventParamsBuilder());
                    }
                });
            }
            dialog.setContentView(confirmDialogView);
            LauncherDialogController.COMPANION.getInstance().scheduleDialogToShow(dialog);
        }

        private void hideItem(Launcher launcher, ItemInfo item) {
            // The item is turned into a ShortcutItemInfo for the hidden-apps manager. An
            // application shortcut is used as is, and an AppInfo is converted with makeShortcut.
            // Anything else leaves null, so nothing is hidden; for example, a ShortcutItemInfo
            // whose itemType is 1.
            ShortcutItemInfo shortcutItemInfo = null;
            // item type 0: application shortcut
            if (item instanceof ShortcutItemInfo && item.itemType == 0) {
                shortcutItemInfo = (ShortcutItemInfo) item;
            } else if (item instanceof AppInfo) {
                shortcutItemInfo = ((AppInfo) item).makeShortcut();
            }
            if (shortcutItemInfo != null) {
                launcher.getHiddenAppsManager().hideApp(shortcutItemInfo);
                // containers -100 (desktop) and -101 (hotseat) are left alone
                if ((item.container != -100L)
                        && (item.container != -101L)) {
                    ShortcutHelper.onShortcutHidden(launcher, shortcutItemInfo, null);
                }
            }
        }
    }

    public static class AppInfoAction extends DropTargetAction {
        public AppInfoAction() {
            super(R.drawable.ic_info_launcher, R.string.app_info_drop_target_label);
        }

        @Override
        public View.OnClickListener createClickListener(final Launcher launcher, final ItemInfo item) {
            if (LauncherFeatureFlags.isAppInfoUnavailable(item)) return null;
            return new View.OnClickListener() {
                @Override
                public void onClick(View clickedView) {
                    // The bounds and launch options are taken from the clicked view and handed to
                    // startDetailsActivity. Unlike the other actions, this one does not close open
                    // floating views first.
                    Rect sourceBounds = launcher.getViewBounds(clickedView);
                    Bundle optsBundle = launcher.getActivityLaunchOptions(clickedView);
                    InfoDropTarget.startDetailsActivity(item, launcher, null, sourceBounds, optsBundle);
                    AnalyticsHelper.trackEventAndFlush(launcher.getApplicationContext(), "icon_long_press", "app_info", "click", null);
                }
            };
        }
    }

    public static class PreferencesAction extends DropTargetAction {
        public PreferencesAction() {
            super(R.drawable.ic_edit_no_shadow, R.string.action_preferences);
        }

        @Override
        public View.OnClickListener createClickListener(Launcher launcher, ItemInfo item) {
            // This returns null for every item, so this action never supplies a click listener.
            return null;
        }
    }
}
