/*
 * Setup screen where the user picks either the current wallpaper or a bundled recommended one,
 * then applies it. Both preview views are registered in a WallpaperChooser, so selecting one
 * clears the other, and the recommended preview is selected by default. Apply sets the recommended
 * drawable as the system wallpaper only when it is the chosen one, logs analytics, marks landing
 * complete in MiscPrefs, then hands off to the host LandingListener or finishes the activity. The
 * current-wallpaper preview is loaded when the view is created and reloaded after the storage
 * permission request made on Android O and later.
 */
package com.ixvonix.lib;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherApplication;
import com.android.launcher3.widget.BadgeImageView;
import com.launcher.themes.livewallpaper.R;

import java.io.IOException;

public class ChooseWallpaperFragment extends PrivacyTermsFragment {
    /**
     * Request code passed to PermissionRequester and matched in onRequestPermissionsResult to
     * recognise this screen's storage request.
     */
    private static final int permissionRequestCode = 1003;
    /**
     * Holds both preview views; selectChoice on one sets the other unchosen, and getSelectedChoice
     * drives the apply step.
     */
    private WallpaperChooser chooser = new WallpaperChooser();
    private BadgeImageView currentWallpaperView;
    private BadgeImageView recommendWallpaperView;
    private View applyButton;
    private View applyButtonText;
    /**
     * Host activity callback; stays null when the host does not implement LandingListener, and
     * apply then just finishes the activity.
     */
    private LandingListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof LandingListener) {
            listener = (LandingListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_choose_default_wallpaper, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentWallpaperView = view.findViewById(R.id.iv_current_wallpaper);
        recommendWallpaperView = view.findViewById(R.id.iv_recommend_wallpaper);
        applyButtonText = view.findViewById(R.id.tv_apply_btn_txt);
        applyButton = view.findViewById(R.id.tv_apply_btn);
        // Both views must be registered before any selectChoice call, since selection only touches
        // registered choices.
        chooser.addChoice(currentWallpaperView);
        chooser.addChoice(recommendWallpaperView);
        currentWallpaperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooser.selectChoice(currentWallpaperView);
                // Tapping a preview only changes the selection and logs it; nothing is applied
                // until the apply button is clicked.
                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), getPageName(), "btn_select_current_wallpaper", "click", null);

            }
        });
        recommendWallpaperView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooser.selectChoice(recommendWallpaperView);

                AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), getPageName(), "btn_select_recommend_wallpaper", "click", null);
            }
        });
        applyButtonText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label forwards taps to the button so both run the same apply logic.
                applyButton.performClick();
            }
        });
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = getActivity();
                // A click can arrive after the fragment is detached; without an activity there is
                // no context for WallpaperManager and nothing to finish.
                if (activity == null) {
                    return;
                }
                WallpaperChooser.Choosable choice = chooser.getSelectedChoice();
                // getSelectedChoice may return null, and equals is then false, so the system
                // wallpaper is replaced only when the recommended preview is the chosen one;
                // choosing the current wallpaper leaves it untouched.
                if (recommendWallpaperView.equals(choice)) {
                    WallpaperManager wm = WallpaperManager.getInstance(activity.getApplicationContext());
                    try {
                        wm.setResource(R.drawable.recommend_wallpaper);
                    } catch (IOException e) {
                        // A failed setResource is only logged; the flow still marks landing
                        // complete and moves on.
                        e.printStackTrace();
                    }
                }
                // 获取埋点中显示的壁纸
                if (recommendWallpaperView.isChosen()) {
                    // Logs the final choice at apply time, reusing the event names of the preview
                    // taps.
                    AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), getPageName(), "btn_select_recommend_wallpaper", "click", null);
                } else if (currentWallpaperView.isChosen()) {
                    AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), getPageName(), "btn_select_current_wallpaper", "click", null);
                }
                // Set before handing off, so the landing flow counts as done whether or not the
                // wallpaper call succeeded.
                MiscPrefs.getInstance().setLandingComplete(true);
                if (listener != null) {
                    AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), getPageName(), "btn_apply", "click", null);
                    // The launch source tells the host that setup ended on the wallpaper choice
                    // screen.
                    listener.onLandingModeChosen(Launcher.LaunchSource.LANDING_CHOOSE_WALLPAPER);
                } else {
                    activity.finish();
                }
            }
        });
        // 默认选中推荐壁纸
        chooser.selectChoice(recommendWallpaperView);
        // Previews load after the default selection is made; the current wallpaper may be reloaded
        // later once storage access is resolved.
        loadRecommendImage();
        loadCurrentWallpaper();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android O and later the storage permission is requested; the supplied Runnable
            // reloads the current-wallpaper preview.
            requestWallpaperPermission();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // Reloads the preview for any outcome of the request, granted or denied.
            loadCurrentWallpaper();
            LauncherApplication application = LauncherApplication.getInstance();
            // Walks both arrays only up to the shorter length and logs grant or deny for location
            // and storage entries; other permissions are ignored.
            for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
                if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permissions[i])) {
                    AnalyticsHelper.trackEventAndFlush(application, getPageName(), "permissionLocation", grantResults[i] == PackageManager.PERMISSION_GRANTED ? "grant" : "deny", null);
                } else if (Manifest.permission.READ_EXTERNAL_STORAGE.equals(permissions[i])) {
                    AnalyticsHelper.trackEventAndFlush(application, getPageName(), "permissionStorage", grantResults[i] == PackageManager.PERMISSION_GRANTED ? "grant" : "deny", null);
                }
            }
        }
    }

    private void loadRecommendImage() {
        // 判空，规避 detached fragment 调用 getResources() 抛出 IllegalStateException
        if (getActivity() == null) {
            return;
        }
        // The recommended drawable is decoded at the card's pixel size through BitmapLoader; a
        // null result leaves the view's existing image.
        int w = getResources().getDimensionPixelSize(R.dimen.landing_choose_wallpaper_item_width);
        int h = getResources().getDimensionPixelSize(R.dimen.landing_choose_wallpaper_item_height);
        Bitmap bitmap = BitmapLoader.loadBitmap(getResources(), R.drawable.recommend_wallpaper, w, h);
        if (bitmap != null) {
            recommendWallpaperView.setImageBitmap(bitmap);
        }
    }

    private void loadCurrentWallpaper() {
        // 判空，规避 detached fragment 调用 getResources() 抛出 IllegalStateException
        if (getActivity() == null) {
            return;
        }
        Drawable wallpaper = null;
        LiveWallpaperProvider provider = LiveWallpaperProvider.getInstance();
        String pkgName = provider.getThemePackageName();
        // The provider's drawable is used only when its package is the live wallpaper currently
        // set. getWallpaperInfo is null for a static wallpaper, which falls through to
        // WallpaperUtils.
        if (!TextUtils.isEmpty(pkgName) && provider.isLiveWallpaperEnabled()) {
            WallpaperInfo in = WallpaperManager.getInstance(getContext()).getWallpaperInfo();
            if (in != null && pkgName.equals(in.getPackageName())) {
                wallpaper = provider.getThemeWallpaper(getContext());
            }
        }
        // Falls back to the drawable from WallpaperUtils when the provider path gave nothing or
        // did not apply.
        if (wallpaper == null) {
            wallpaper = WallpaperUtils.loadWallpaperDrawable(getContext());
        }
        // With no drawable from either source, the preview keeps its current image.
        if (wallpaper != null) {
            currentWallpaperView.setImageDrawable(wallpaper);
        }
    }

    /**
     * Builds a uniform scale so the drawable's height matches the card height, e.g. a 600 px card
     * and a 1920 px intrinsic height give 0.3125 on both axes; a detached fragment gets the
     * identity matrix.
     */
    @NonNull
    private Matrix createFitMatrix(@NonNull Drawable drawable) {
        Matrix matrix = new Matrix();
        if (getActivity() != null) {
            // 匹配View卡片高度
            float fitCardHeightScale = 1.0F * getResources().getDimensionPixelSize(R.dimen.landing_choose_wallpaper_item_height) / drawable.getIntrinsicHeight();
            matrix.setScale(fitCardHeightScale, fitCardHeightScale);
        }
        return matrix;
    }

    private void requestWallpaperPermission() {
        // The request code routes the result to onRequestPermissionsResult, which also reloads the
        // preview.
        PermissionRequester.requestStoragePermission(this, new Runnable() {
            @Override
            public void run() {
                loadCurrentWallpaper();
            }
        }, permissionRequestCode);
    }

    @NonNull
    @Override
    public String getPageName() {
        // Page name attached to the analytics events sent from this screen.
        return "setup_choose_your_wallpaper";
    }
}
