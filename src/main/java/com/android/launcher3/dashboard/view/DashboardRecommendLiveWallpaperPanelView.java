/*
 * Dashboard panel listing recommended live wallpapers. updateData fetches up to a resource-set
 * number of items from RecommendRepository, but only while the panel is visible, and hands the
 * list to setData or the error to setError. Clicking an item builds a detail-screen intent for it
 * and passes it to the panel click listener, then sends a "recommend_item" click event carrying
 * the wallpaper's package name. Nothing is launched or tracked while no listener is set. Child
 * views are looked up through a lazily built id-to-view cache.
 */
package com.android.launcher3.dashboard.view;

import android.content.Intent;

import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.AnalyticsHelper;
import com.ixvonix.lib.DashboardRecommendPanelView;
import com.ixvonix.lib.EventParams;
import com.ixvonix.lib.Logger;
import com.ixvonix.lib.RecommendListAdapter;
import com.ixvonix.lib.RecommendRepository;
import com.obtetix.lib.kika.model.Recommend;

import java.util.ArrayList;

public final class DashboardRecommendLiveWallpaperPanelView extends DashboardRecommendPanelView {
    /**
     * Tag for the failure log in updateData.
     */
    private static final String logTag = "DashboardRecommendLiveWallpaperPanelView";
    public static final DashboardRecommendLiveWallpaperPanelView.Companion companion = new DashboardRecommendLiveWallpaperPanelView.Companion();
    /**
     * Created on the first findCachedView call; null until then, which clearCachedViews tolerates.
     */
    private java.util.HashMap cachedViews;

    public static final java.lang.String getLogTag() {
        return DashboardRecommendLiveWallpaperPanelView.logTag;
    }

    @Override public void clearCachedViews() {
        if (cachedViews != null) {
            cachedViews.clear();
        }
    }

    @Override public android.view.View findCachedView(int id) {
        if(cachedViews == null){
            cachedViews = new java.util.HashMap<java.lang.Integer, android.view.View>();
        }
        // A cache miss falls through to findViewById. A null result is stored too, but get still
        // returns null, so a missing id is looked up again on every call.
        android.view.View view = (android.view.View) cachedViews.get(id);
        if(view == null){
            view = findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }

    public DashboardRecommendLiveWallpaperPanelView(android.content.Context context) {
        this(context, null);
    }

    public DashboardRecommendLiveWallpaperPanelView(android.content.Context context,
                                                    android.util.AttributeSet attr) {
        this(context, attr,  0);
    }

    public DashboardRecommendLiveWallpaperPanelView(android.content.Context context,
                                                    android.util.AttributeSet attr, int defaultStyleAttr) {
        super(context, attr, defaultStyleAttr);
    }

    @java.lang.Override()
    public RecommendListAdapter.OnItemClickListener getOnItemClickListener() {
        return new RecommendListAdapter.OnItemClickListener() {
            @java.lang.Override
            public void onItemClick(android.view.View view, com.obtetix.lib.kika.model.Recommend item, int position) {
                // Null items are ignored before any intent or event is built.
                if (item == null)                    return;
                DashboardRecommendPanelView.PanelClickListener panelClickListener = getMPanelClickListener();
                if (panelClickListener != null) {
                    // The detail intent carries the item converted by RecommendRepository, the
                    // utm_source string resource and the medium "pc".
                    android.content.Intent intentDetailTheme = new com.obtetix.lib.ui.LauncherDetailActivity.Builder().setLauncher(RecommendRepository.INSTANCE.convertRecommend(item)).setUtmSource(getContext().getString(R.string.utm_source)).setMedium("pc").build(view.getContext());
                    // SINGLE_TOP reuses a detail screen already on top instead of stacking
                    // another.
                    intentDetailTheme.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Launching is delegated to the listener, so this panel never starts an
                    // activity itself.
                    panelClickListener.onLaunch(intentDetailTheme);
                    EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                    // The event is still sent when the package name is empty, just without the
                    // "wallpaper" parameter.
                    if (!android.text.TextUtils.isEmpty(item.pkgName)) {
                        builder.put("wallpaper", item.pkgName);
                    }
                    AnalyticsHelper.trackEventAndFlush(getContext(), "performance_dashboard", "recommend_item", "click", builder);
                }
            };
        };
    }

    @java.lang.Override()
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Title text and its left icon are set here because onFinishInflate runs after the child
        // views exist.
        getMRecommendTitle().setText(R.string.dashboard_recommend_title_live_wallpaper);
        getMRecommendTitle().setCompoundDrawablesWithIntrinsicBounds(R.drawable.dashboard_recommend_live_wallpaper_icon, 0, 0, 0);
    }

    @java.lang.Override()
    public void updateData() {
        // A hidden panel skips the fetch and keeps whatever data it had.
        if (this.getVisibility() == android.view.View.VISIBLE) {
            android.content.Context context = this.getContext();
            // Upper bound on items requested, from a resource, so it can differ per configuration.
            int limit = context.getResources().getInteger(R.integer.dashboard_recommend_live_wallpaper_max_item_count);
            RecommendRepository.INSTANCE.fetchLiveWallpapers(limit, new RecommendRepository.Callback<ArrayList<Recommend>>() {
                @java.lang.Override
                public void onFail(Throwable error) {
                    // Errors are logged and also handed to setError so the panel can show the
                    // failed state.
                    Logger.error(DashboardRecommendLiveWallpaperPanelView.getLogTag(), "onFail", error);
                    DashboardRecommendLiveWallpaperPanelView.this.setError(error);
                }

                @java.lang.Override
                public void onSuccess(ArrayList<Recommend> recommendList) {
                    DashboardRecommendLiveWallpaperPanelView.this.setData(recommendList);
                }
            });
        }
    }

    public static final class Companion {
        private Companion() {
            super();
        }
    }
}
