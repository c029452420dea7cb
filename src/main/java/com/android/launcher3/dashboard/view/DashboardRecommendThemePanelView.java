/*
 * Dashboard panel listing recommended themes. updateData always fetches up to a resource-set
 * number of themes from RecommendRepository and passes the result to setData or setError. Clicking
 * an item builds a detail-screen intent tagged with a "start_from" extra and page statistics,
 * hands it to the panel click listener, and sends two events: a "recommend_item" click and a
 * "launcher_card" click built from the statistic data. Whether or not a listener is set, the
 * clicked item is then recorded in RecommendHistory, removed from the adapter and the panel
 * refreshed. Child views are found through a lazily built id-to-view cache.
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
import com.ixvonix.lib.RemoteConfigManager;
import com.obtetix.lib.kika.model.Recommend;

import java.util.ArrayList;

public final class DashboardRecommendThemePanelView extends DashboardRecommendPanelView {
    private static final String logTag = "DashboardRecommendThemePanelView";
    public static final DashboardRecommendThemePanelView.Companion companion = new DashboardRecommendThemePanelView.Companion();
    /**
     * Created on the first findCachedView call; null until then, which clearCachedViews tolerates.
     */
    private java.util.HashMap cachedViews;

    public static final java.lang.String getLogTag() {
        return DashboardRecommendThemePanelView.logTag;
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
        // returns null, so a missing id is looked up again each time.
        android.view.View view = (android.view.View) cachedViews.get(id);
        if(view == null){
            view = findViewById(id);
            cachedViews.put(id, view);
        }
        return view;
    }

    public DashboardRecommendThemePanelView(android.content.Context context) {
        this(context, null);
    }

    public DashboardRecommendThemePanelView(android.content.Context context,
                                            android.util.AttributeSet attr) {
        this(context, attr,  0);
    }

    public DashboardRecommendThemePanelView(android.content.Context context,
                                            android.util.AttributeSet attr, int defaultStyleAttr) {
        super(context, attr, defaultStyleAttr);
        RemoteConfigManager remoteConfigManager = RemoteConfigManager.getInstance();
        // Read once at construction: when remote config enables GIFs, the preview count is the
        // recommend_preload_size resource; otherwise 0. A later config change does not reach an
        // existing panel.
        setMPreviewGifCount(remoteConfigManager.isShowDashboardRecommendThemeGif() ? getResources().getInteger(R.integer.recommend_preload_size) : 0);
    }

    @java.lang.Override()
    public RecommendListAdapter.OnItemClickListener getOnItemClickListener() {
        return new RecommendListAdapter.OnItemClickListener() {
            @java.lang.Override
            public void onItemClick(android.view.View view, com.obtetix.lib.kika.model.Recommend item, int position) {
                // A null item returns early, so it is neither recorded nor removed below.
                if (item == null)                    return;
                DashboardRecommendPanelView.PanelClickListener panelClickListener = getMPanelClickListener();
                if (panelClickListener != null) {
                    android.content.Intent intentDetailTheme = new com.obtetix.lib.ui.LauncherDetailActivity.Builder().setLauncher(RecommendRepository.INSTANCE.convertRecommend(item)).setUtmSource(getContext().getString(R.string.utm_source)).setMedium("pc").build(view.getContext());
                    intentDetailTheme.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // Marks the detail intent as opened from this panel's item click.
                    intentDetailTheme.putExtra("start_from", "pc_recommend_item");
                    // The statistic object goes into the intent under PageStatistic's extra key.
                    // The next lines put that same key, alone, into the
                    // "extra_by_pass_data_key_list" string list.
                    com.ixvonix.lib.PageStatistic.create().pc().attachTo(intentDetailTheme);
                    java.util.ArrayList bypassList = new java.util.ArrayList();
                    bypassList.add(com.ixvonix.lib.PageStatistic.getExtraKey());
                    intentDetailTheme.putStringArrayListExtra("extra_by_pass_data_key_list", bypassList);
                    // Launching is delegated to the listener; this panel never starts an activity
                    // itself.
                    panelClickListener.onLaunch(intentDetailTheme);
                    EventParams.EventParamsBuilder builder = new EventParams.EventParamsBuilder();
                    if (!android.text.TextUtils.isEmpty(item.pkgName)) {
                        // The first event goes out even with an empty package name, just without
                        // the "theme" parameter.
                        builder.put("theme", item.pkgName);
                    }
                    AnalyticsHelper.trackEventAndFlush(getContext(), "performance_dashboard", "recommend_item", "click", builder);
                    // Reads back the statistic parcel attached above. When present, it is filled
                    // with the item's package name and key and sent as the second event's
                    // parameters. These fields are set after onLaunch has already been called.
                    com.android.launcher3.utils.statistic_data.StatisticData statisticData = ((com.android.launcher3.utils.statistic_data.StatisticData)intentDetailTheme.getParcelableExtra(com.ixvonix.lib.PageStatistic.getExtraKey()));
                    if (statisticData != null) {
                        statisticData.launcherItemPkgName = item.pkgName;
                        statisticData.pkgKey = item.key;
                        EventParams.EventParamsBuilder eventParamsBuilder = new EventParams.EventParamsBuilder();
                        eventParamsBuilder.getBundle().putAll(statisticData.toBundle());
                        AnalyticsHelper.trackEventAndFlush(com.android.launcher3.LauncherApplication.getInstance(), "launcher_card", "click", "", eventParamsBuilder);
                    }
                }
                // Outside the listener check: every clicked non-null item is recorded and dropped
                // from the list, then refreshPanel redraws the shorter list.
                com.ixvonix.lib.RecommendHistory.record(item.key);
                getMAdapter().removeItem(item);
                refreshPanel();
            };
        };
    }

    @java.lang.Override()
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Title text and its left icon are set here because onFinishInflate runs after the child
        // views exist.
        getMRecommendTitle().setText(R.string.dashboard_recommend_title_theme);
        getMRecommendTitle().setCompoundDrawablesWithIntrinsicBounds(R.drawable.dashboard_recommend_theme_icon, 0, 0, 0);
    }

    @java.lang.Override()
    public void updateData() {
        // Unlike the live-wallpaper panel, this fetch has no visibility check, so it runs even
        // while the panel is hidden.
        android.content.Context context = this.getContext();
        int limit = context.getResources().getInteger(R.integer.dashboard_recommend_theme_max_item_count);
        RecommendRepository.INSTANCE.fetchThemes(limit, new RecommendRepository.Callback<ArrayList<Recommend>>() {
            @java.lang.Override
            public void onFail(Throwable error) {
                // Errors are logged and also handed to setError so the panel can show the failed
                // state.
                Logger.error(DashboardRecommendThemePanelView.getLogTag(), "onFail", error);
                DashboardRecommendThemePanelView.this.setError(error);
            }

            @java.lang.Override
            public void onSuccess(ArrayList<Recommend> recommendList) {
                DashboardRecommendThemePanelView.this.setData(recommendList);
            }
        });
    }

    public static final class Companion {
        private Companion() {
            super();
        }
    }
}
