package com.android.launcher3.allapps;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.CellLayout;
import com.android.launcher3.Launcher;
import com.bumptech.glide.Glide;
import com.ixvonix.lib.AdManager;
import com.ixvonix.lib.AllAppsBannerAdLoader;
import com.ixvonix.lib.AllAppsPromoteThemeIcon;
import com.ixvonix.lib.AllAppsPromoteThemeIconList;
import com.ixvonix.lib.AllAppsPromoteThemeIconManager;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.CallbackHub;
import com.ixvonix.lib.ComponentKey;
import com.ixvonix.lib.DeviceProfile;
import com.ixvonix.lib.ItemListModel;
import com.ixvonix.lib.PageTransformers;
import com.ixvonix.lib.RecentAppsInfo;
import com.ixvonix.lib.ShortcutItemInfo;
import com.launcher.themes.livewallpaper.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * The apps page of the apps and folders pager: a search button, a row of recent apps and the
 * installed apps by title, in pages of the desktop's grid. Hidden apps are left out. The search bar
 * holds a promoted theme's icon, picked anew each time the page shows or the promoted list changes.
 * Under it, while ads are on, the banner of {@link AllAppsBannerAdLoader}.
 */
public class AllAppsContainerView extends LinearLayout implements ItemListModel.ItemListener,
        AllAppsPromoteThemeIconManager.AppsPromoteThemeIconListUpdateListener,
        AllAppsBannerAdLoader.AllAppsBannerAdCallback {

    /** Told when the search button is tapped. */
    public interface AppsSearchClickListener {
        void onSearchClick();
    }

    /** Told when a promoted theme's icon is tapped. */
    public interface AppsPromoteThemeIconClickListener {
        void onPromoteThemeIconClick(AllAppsPromoteThemeIcon icon);
    }

    private final Launcher launcher;
    private final ArrayList<AppInfo> apps = new ArrayList<>();
    private final ArrayList<AppInfo> visibleApps = new ArrayList<>();
    private final ArrayList<CellLayout> pages = new ArrayList<>();
    private List<ComponentKey> predictedApps = new ArrayList<>();
    private ItemListModel hiddenApps;
    private RecentAppsInfo recentApps;
    private AppsSearchClickListener searchClickListener;
    private AppsPromoteThemeIconClickListener promoteThemeIconClickListener;
    private ViewPager pager;
    private ViewGroup predictionRow;
    private ImageView promoteThemeIconView;
    private FrameLayout bannerAdSlot;
    private AllAppsPromoteThemeIcon promoteThemeIcon;
    /** The promoted list last seen, so that a sync that brings the same list picks no new icon. */
    private final List<AllAppsPromoteThemeIcon> promoteThemeIcons = new ArrayList<>();
    private boolean displayOnScreen;

    public AllAppsContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = (Launcher) context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pager = findViewById(R.id.all_apps_pager);
        predictionRow = findViewById(R.id.all_apps_predictions);
        findViewById(R.id.all_apps_search_button).setOnClickListener(v -> {
            if (searchClickListener != null) {
                searchClickListener.onSearchClick();
            }
        });
        promoteThemeIconView = findViewById(R.id.all_apps_promote_theme_icon);
        bannerAdSlot = findViewById(R.id.all_apps_banner_ad);
        AllAppsBannerAdLoader.INSTANCE.registerAdCallback(this);
        promoteThemeIconView.setOnClickListener(v -> {
            if (promoteThemeIconClickListener != null && promoteThemeIcon != null) {
                promoteThemeIconClickListener.onPromoteThemeIconClick(promoteThemeIcon);
            }
        });
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public boolean getDisplayOnScreen() {
        return displayOnScreen;
    }

    /** Whether the pager shows this page; the recent apps are refreshed when it comes on screen. */
    public void setDisplayOnScreen(boolean displayOnScreen) {
        if (displayOnScreen && !this.displayOnScreen) {
            onShown();
        }
        this.displayOnScreen = displayOnScreen;
    }

    public void setPageTransformer(ViewPager.PageTransformer transformer) {
        pager.setPageTransformer(false, transformer != null ? transformer : PageTransformers.defaultTransformer());
    }

    public void setAppsSearchClickListener(AppsSearchClickListener listener) {
        searchClickListener = listener;
    }

    public void setAppsPromoteThemeIconClickListener(AppsPromoteThemeIconClickListener listener) {
        promoteThemeIconClickListener = listener;
    }

    /** The page came on screen: the recent apps are read again and a promoted theme is picked. */
    public void onShown() {
        if (recentApps != null) {
            setPredictedApps(recentApps.getRecentApps());
        }
        showPromoteThemeIcon();
        showBannerAd();
    }

    /** Shows the banner that the loader holds, or loads one for when it comes; with ads off, none. */
    private void showBannerAd() {
        Object ad = AllAppsBannerAdLoader.INSTANCE.getCachedAd();
        bannerAdSlot.removeAllViews();
        bannerAdSlot.setVisibility(GONE);
        if (!CallbackHub.getInstance().isEnabled()) {
            return;
        }
        if (ad == null) {
            AllAppsBannerAdLoader.INSTANCE.loadAd();
            return;
        }
        View adView = AdManager.inflateBannerAdView(bannerAdSlot, ad);
        if (adView == null) {
            adView = (View) ad; // the bidder's banner
        }
        bannerAdSlot.addView(adView);
        bannerAdSlot.setVisibility(VISIBLE);
    }

    @Override
    public void onPreloadSuccess() {
        if (displayOnScreen) {
            showBannerAd();
        }
    }

    @Override
    public void onFail(Throwable error) {
    }

    /** The least clicked promoted theme that is not installed, or none. */
    private void showPromoteThemeIcon() {
        promoteThemeIcon = AllAppsPromoteThemeIconManager.INSTANCE.getAppsPromoteThemeIconRandomly();
        promoteThemeIconView.setVisibility(promoteThemeIcon != null ? VISIBLE : GONE);
        if (promoteThemeIcon != null) {
            Glide.with(getContext()).load(promoteThemeIcon.gifUrl).into(promoteThemeIconView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AllAppsPromoteThemeIconManager.INSTANCE.registerAppsPromoteThemeIconListUpdateListener(this);
        AllAppsPromoteThemeIconManager.INSTANCE.checkToSyncAppsPromoteThemeIconList();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AllAppsPromoteThemeIconManager.INSTANCE.unregisterAppsPromoteThemeIconListUpdateListener(this);
    }

    @Override
    public void onAppsPromoteThemeIconListUpdated(AllAppsPromoteThemeIconList list) {
        if (!promoteThemeIcons.equals(list.getAppsPromoteThemeIconList())) {
            promoteThemeIcons.clear();
            promoteThemeIcons.addAll(list.getAppsPromoteThemeIconList());
            showPromoteThemeIcon();
        }
    }

    public void onResume() {
        if (displayOnScreen) {
            onShown();
        }
    }

    public void onPause() {
        if (displayOnScreen) {
            AnalyticsHelper.trackEventAndFlush(getContext(), "all_apps", "all_apps_view", "pause", null);
        }
    }

    /** The pager snapped to this page: it starts at its first page of apps. */
    public void onSnappedTo() {
        reset();
    }

    public void reset() {
        pager.setCurrentItem(0, false);
    }

    public void scrollToTop() {
        pager.setCurrentItem(0, true);
    }

    /** The apps shown: the installed ones that are not hidden. */
    public ArrayList<AppInfo> getAllApps() {
        return new ArrayList<>(visibleApps);
    }

    public void setApps(List<AppInfo> apps) {
        this.apps.clear();
        this.apps.addAll(apps);
        refreshView();
    }

    public void addApps(List<AppInfo> apps) {
        this.apps.addAll(apps);
        refreshView();
    }

    public void removeApps(List<AppInfo> apps) {
        for (AppInfo app : apps) {
            removeApp(app.componentName);
        }
        refreshView();
    }

    /** Puts the given apps in place of those of the same component. */
    public void updateApps(List<AppInfo> apps) {
        for (AppInfo app : apps) {
            removeApp(app.componentName);
        }
        addApps(apps);
    }

    private void removeApp(android.content.ComponentName component) {
        for (int i = this.apps.size() - 1; i >= 0; i--) {
            if (this.apps.get(i).componentName.equals(component)) {
                this.apps.remove(i);
            }
        }
    }

    /** Follows the hidden apps: they leave this page while hidden. */
    public void bindHiddenAppsInfo(ItemListModel hiddenApps) {
        this.hiddenApps = hiddenApps;
        hiddenApps.addItemListener(this);
        refreshView();
    }

    public void bindRecentAppsInfo(RecentAppsInfo recentApps) {
        this.recentApps = recentApps;
        setPredictedApps(recentApps.getRecentApps());
    }

    /** Shows the first MAX_COUNT of these apps that are installed and not hidden, in the row over the grid. */
    public void setPredictedApps(List<ComponentKey> apps) {
        predictedApps = apps;
        predictionRow.removeAllViews();
        for (ComponentKey key : apps) {
            for (AppInfo app : visibleApps) {
                if (app.componentName.equals(key.componentName) && predictionRow.getChildCount() < RecentAppsInfo.MAX_COUNT) {
                    predictionRow.addView(createIcon(app, predictionRow),
                            new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                }
            }
        }
        predictionRow.setVisibility(predictionRow.getChildCount() > 0 ? VISIBLE : GONE);
    }

    /** Lays the visible apps out again, by title, in pages of the desktop's grid. */
    public void refreshView() {
        Set<ComponentKey> hidden = hiddenApps == null ? Collections.<ComponentKey>emptySet() : hiddenApps.getAllAppsComponentKeys();
        visibleApps.clear();
        for (AppInfo app : apps) {
            if (!hidden.contains(new ComponentKey(app.componentName, app.user))) {
                visibleApps.add(app);
            }
        }
        Collections.sort(visibleApps, (a, b) -> String.valueOf(a.title).compareToIgnoreCase(String.valueOf(b.title)));
        DeviceProfile grid = launcher.getDeviceProfile();
        int perPage = DeviceProfile.NUM_COLUMNS * DeviceProfile.NUM_ROWS;
        pages.clear();
        for (int i = 0; i < visibleApps.size(); i++) {
            if (i % perPage == 0) {
                CellLayout page = new CellLayout(getContext());
                page.setCellDimensions(grid.cellWidthPx, grid.cellHeightPx);
                page.setGridSize(DeviceProfile.NUM_COLUMNS, DeviceProfile.NUM_ROWS);
                pages.add(page);
            }
            int cell = i % perPage;
            pages.get(pages.size() - 1).addViewToCellLayout(createIcon(visibleApps.get(i), this), -1, View.NO_ID,
                    new CellLayout.LayoutParams(cell % DeviceProfile.NUM_COLUMNS, cell / DeviceProfile.NUM_COLUMNS, 1, 1), true);
        }
        pager.getAdapter().notifyDataSetChanged();
        setPredictedApps(predictedApps);
    }

    private View createIcon(AppInfo app, ViewGroup parent) {
        BubbleTextView icon = (BubbleTextView) LayoutInflater.from(getContext()).inflate(R.layout.app_icon, parent, false);
        icon.applyFromApplicationInfo(app);
        icon.setOnClickListener(launcher);
        icon.setOnLongClickListener(launcher);
        return icon;
    }

    @Override
    public void onItemAdded(ShortcutItemInfo itemInfo) {
    }

    @Override
    public void onItemsChanged(boolean animate) {
        refreshView();
    }

    @Override
    public void onItemsCleared() {
    }

    @Override
    public void onItemRemoved(ShortcutItemInfo itemInfo) {
    }
}
