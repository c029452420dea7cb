/*
 * Builds the wallpaper tabs of the theme pager: popular, new and, when the launcher config enables
 * it, a category gallery. It also collects exposure statistics for the card pages. Card fragments
 * get the host's statistics attached and a listener that sends an analytics event for each viewed
 * entry or item. As the pager switches pages, setPrimaryItem merges the outgoing card fragment's
 * exposure counts into a cache keyed by page. getStatisticsBundles merges the current page, turns
 * the cache into one Bundle per page and template key, and empties it.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.launcher3.LauncherApplication;
import com.android.launcher3.utils.statistic_data.StatisticData;
import com.launcher.themes.livewallpaper.R;
import com.obtetix.lib.kika.model.Recommend;
import com.obtetix.lib.nxn.model.MNXNLayoutItemEntry;
import com.obtetix.lib.nxn.model.app.MNXNItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class WallpaperPagerAdapter extends TabPagerAdapter {
    public static final int POPULAR_PAGE_INDEX = 0;
    public static final int HOME_PAGE_INDEX = 1;
    public static final int CATEGORY_PAGE_INDEX = 2;

    private static final int DEFAULT_PAGE_COUNT = 3;

    /**
     * Starts at two for the fixed popular and new pages, and initCategoryPage may raise it to
     * three. Example: with the category page enabled, categoryPageIndex becomes 2 and getCount
     * returns 3; with it disabled, the index stays -1, which no pager position matches.
     */
    private int pageCount = DEFAULT_PAGE_COUNT - 1;
    public int categoryPageIndex = -1;

    // The key in the outside map is category page key.
    private HashMap<String, HashMap<String, HashMap<String, Integer>>> statisticsCache = new HashMap();
    /**
     * The page last made primary and its category key; mergeCardStatistics credits counts to
     * these, so they must describe the page being left.
     */
    private Fragment currentFragment;
    private String currentCategoryKey;

    private String channel;

    public WallpaperPagerAdapter(Context context, FragmentManager fm) {
        super(context, fm);
        // Runs in the constructor so the page count is settled before the pager first asks for it.
        initCategoryPage();
    }

    private void initCategoryPage() {
        // Read once, so a later change to the config neither adds nor removes the tab for this
        // adapter.
        if (LauncherConfig.getInstance().isCategoryPageEnabled()) {
            categoryPageIndex = pageCount;
            ++pageCount;
        }
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    /**
     * Leaves the fragment untouched when there is no live host or the host has no statistics.
     */
    private void attachStatistics(@NonNull BaseThemeFragment fragment){
        StatisticProvider pageHost = getPageHost();
        if( pageHost != null ){
            StatisticData statisticData = pageHost.getStatisticData();
            if( statisticData != null ){
                fragment.setStatisticData(PageStatistic.getExtraKey(), statisticData);
            }
        }
    }

    /**
     * Same as the overload above, for fragments that take card statistics.
     */
    private void attachStatistics( @NonNull CardStatisticsSetter fragment ){
        StatisticProvider pageHost = getPageHost();
        if( pageHost != null ){
            StatisticData statisticData = pageHost.getStatisticData();
            if( statisticData != null ){
                fragment.setStatisticData(PageStatistic.getExtraKey(), statisticData);
            }
        }
    }

    @Override
    public Fragment getItem(int position) {
        Resources resources = context.getResources();
        if (position == POPULAR_PAGE_INDEX) {
            // The popular and new tabs are the same kind of card fragment, differing only in the
            // key used to fetch their content.
            return createCardFragment(resources, ApiConstants.HOT_WALLPAPER_KEY);
        } else if (position == HOME_PAGE_INDEX) {
            return createCardFragment(resources,ApiConstants.NEW_WALLPAPER_KEY);
        } else if (position == categoryPageIndex) {
                 // Checked after the fixed indices; with the category page disabled,
                 // categoryPageIndex is -1 and this branch never matches.
                 return GalleryFragmentFactory.newInstance(resources.getDimensionPixelSize(R.dimen.theme_center_land_card_width),
                        resources.getDimensionPixelSize(R.dimen.theme_center_land_card_height),
                        resources.getDimensionPixelSize(R.dimen.theme_center_card_radius),
                        resources.getDimensionPixelSize(R.dimen.theme_center_portrait_card_width),
                        resources.getDimensionPixelSize(R.dimen.theme_center_portrait_card_height));
        }
        return null;
    }

    private Fragment createCardFragment(@NonNull Resources resources, @NonNull String fetchKey){
        StatisticData data = getStatisticData();
        // The host's from value becomes the medium, and theme_center is used when there is no host
        // or no host data.
        String from = data != null ? data.from : "theme_center";
        ThemeCenterFragment fragment = new ThemeCenterFragment.ThemeCenterBuilder().setFetchKey(fetchKey)
                .setBgColor(resources.getColor(R.color.themes_page_background))
                .setShowAll(true)
                .setUtmSource(context.getString(R.string.utm_source)).setMedium(from)
                .setPreviewGifCount(3).setCampaignRef(channel)
                .setCardSize(resources.getDimensionPixelSize(R.dimen.theme_center_portrait_card_width), resources.getDimensionPixelSize(R.dimen.theme_center_portrait_card_height),
                        resources.getDimensionPixelSize(R.dimen.theme_center_card_radius)).build();
        attachStatistics(fragment);
        // Events fire only when the fragment hands back a StatisticData. That object is filled in
        // place with the entry's fields, and the viewed item's package and key, before it is sent.
        fragment.addItemListener(new ThemeCenterFragment.ThemeItemListener() {
            @Override
            public void onItemViewed(MNXNLayoutItemEntry entry, MNXNItem item, Parcelable statisticData) {
                if( statisticData instanceof StatisticData ){
                    StatisticData statistics = (StatisticData) statisticData;
                    // Runs before the item assignment, so a non-null viewed item replaces the
                    // package and key that were taken here from the entry's first item.
                    fillStatisticsFromEntry(entry, statistics);
                    if( item != null ){
                        statistics.launcherItemPkgName = item.pkgName;
                        statistics.pkgKey = item.key;
                    }
                    EventParams.EventParamsBuilder eventParamsBuilder = new EventParams.EventParamsBuilder();
                    eventParamsBuilder.getBundle().putAll( statistics.toBundle() );
                    // Item views are logged under launcher_card and entry views below under
                    // launcher_card_title, each carrying every field of the statistics bundle.
                    AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "launcher_card", "click", "", eventParamsBuilder);
                }
            }

            @Override
            public void onEntryViewed(MNXNLayoutItemEntry entry, Parcelable data) {
                if( data instanceof StatisticData ){
                    StatisticData statisticData = (StatisticData) data;
                    fillStatisticsFromEntry(entry, statisticData);
                    EventParams.EventParamsBuilder eventParamsBuilder = new EventParams.EventParamsBuilder();
                    eventParamsBuilder.getBundle().putAll( statisticData.toBundle() );
                    AnalyticsHelper.trackEventAndFlush(LauncherApplication.getInstance(), "launcher_card_title", "click", "", eventParamsBuilder);
                }
            }
        });
        return fragment;
    }

    @Override
    public int getCount() {
        return pageCount;
    }

    @Override
    @StringRes
    protected int getTabTitleRes(int position) {
        if (position == POPULAR_PAGE_INDEX) {
            return R.string.theme_tab_wallpaper_popular;
        } else if (position == HOME_PAGE_INDEX) {
            return R.string.theme_tab_wallpaper_home;
        } else if (position == categoryPageIndex) {
            return R.string.theme_tab_category;
        }
        return 0;
    }
    @NonNull
    @Override
    public String getTabId(int position) {
        if (position == POPULAR_PAGE_INDEX) {
            return "hot";
        } else if (position == HOME_PAGE_INDEX) {
            return "new";
        } else if (position == categoryPageIndex) {
            return "category";
        }
        return "unknown";
    }

    @Override
    public String getCategoryKey(int position) {
        if (position == POPULAR_PAGE_INDEX) {
            return ApiConstants.HOT_WALLPAPER_KEY;
        } else if (position == HOME_PAGE_INDEX) {
            return ApiConstants.NEW_WALLPAPER_KEY;
        } else if (position == categoryPageIndex) {
            // The category tab uses a fixed key string instead of an ApiConstants value; positions
            // that match no tab give unknown.
            return "iJsW4fZRdH";
        }
        return "unknown";
    }

    /**
     * Does nothing for a null recommend; otherwise it sets all four fields from the recommend and
     * the given names.
     */
    private void fillStatisticsFromRecommend(@Nullable Recommend recommend, @NonNull String category, @NonNull String categoryKey, @NonNull StatisticData statistics){
        if( recommend != null ){
            statistics.launcherItemPkgName = recommend.pkgName;
            statistics.pkgKey = recommend.key;
            statistics.category = category;
            statistics.categoryKey = categoryKey;
        }
    }

    /**
     * Takes package and key from the entry's first item only, when there is one. The entry's title
     * and key are set even when it has no items, and a null entry leaves the statistics unchanged.
     */
    private void fillStatisticsFromEntry(@Nullable MNXNLayoutItemEntry entry, @NonNull StatisticData statistics){
        if( entry != null ){
            List<MNXNItem> items = entry.getItems();
            if( items != null && items.size() > 0 ){
                MNXNItem item = items.get( 0 );
                if( item != null ){
                    statistics.launcherItemPkgName = item.pkgName;
                    statistics.pkgKey = item.key;
                }
            }
            statistics.category = entry.getTitle();
            statistics.categoryKey = entry.getKey();
        }
    }

    @Nullable
    private StatisticData getStatisticData(){
        StatisticProvider pageHost = getPageHost();
        return pageHost != null ? pageHost.getStatisticData() : null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The super call runs on every invocation; the rest runs only when a different fragment
        // becomes primary.
        super.setPrimaryItem(container, position, object);
        if (currentFragment == object) {
            return;
        }
        // Merged before currentFragment and currentCategoryKey change, so the outgoing page's
        // counts are credited to its own key.
        mergeCardStatistics();
        currentFragment = (Fragment) object;
        currentCategoryKey = getCategoryKey(position);
    }

    private void mergeCardStatistics() {
        // On the first call there is no current fragment yet, so nothing is merged.
        if (currentFragment instanceof ThemeCenterFragment && !TextUtils.isEmpty(currentCategoryKey)) {
            HashMap<String, HashMap<String, Integer>> cachedStatistics = statisticsCache.get(currentCategoryKey);
            if (cachedStatistics == null) {
                cachedStatistics = new HashMap<>();
                statisticsCache.put(currentCategoryKey, cachedStatistics);
            }
            Map<String, Map<String, Integer>> exposureCounts = ((ThemeCenterFragment) currentFragment).getExposureCounts();
            Iterator<Map.Entry<String, Map<String, Integer>>> iterator = exposureCounts.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<String, Map<String, Integer>> mnxnCategoryMap = iterator.next();
                String templateKey = mnxnCategoryMap.getKey();
                Map<String, Integer> statisticsMap = mnxnCategoryMap.getValue();
                // Add exposure counts value with the same template key.
                HashMap<String, Integer> cachedStises = cachedStatistics.get(templateKey);
                if (cachedStises == null) {
                    cachedStises = new HashMap<>();
                    cachedStatistics.put(templateKey, cachedStises);
                }
                Iterator<Map.Entry<String, Integer>> statisticsIterator = statisticsMap.entrySet().iterator();
                while (statisticsIterator.hasNext()) {
                    Map.Entry<String, Integer> statisticsEntry = statisticsIterator.next();
                    String categoryKey = statisticsEntry.getKey();
                    Integer exposureCount = statisticsEntry.getValue();
                    // Add exposure count value which associates with the same mnxn category.
                    int previousCount = 0;
                    if (cachedStises.containsKey(categoryKey)) {
                        previousCount = cachedStises.get(categoryKey);
                    }
                    // Counts add up across visits. Example: a cache holding c1=2 under template t1
                    // and a fragment reporting t1 {c1=3, c2=1} leave t1 {c1=5, c2=1}.
                    cachedStises.put(categoryKey, previousCount + exposureCount);
                }
            }
            // The fragment's map is live; once merged, its counts are the cache's, so they are not
            // added again on the next merge.
            exposureCounts.clear();
        }
    }

    public List<Bundle> getStatisticsBundles(){
        // Merges the page on screen first, so its counts since it became primary are included.
        mergeCardStatistics();
        List<Bundle> bundleList = new ArrayList<>();
        for (Map.Entry<String, HashMap<String, HashMap<String, Integer>>> statistics : statisticsCache.entrySet()) {
            HashMap<String, HashMap<String, Integer>> map = statistics.getValue();
            // Pages whose cached map is empty give null and add nothing.
            List<Bundle> listBundle = buildStatisticsBundles(statistics.getKey(), map);
            if( listBundle != null && listBundle.size() > 0 ){
               bundleList.addAll( listBundle );
            }
        }
        // The bundles are sent once.
        statisticsCache.clear();
        return bundleList;
    }

    @Nullable
    private List<Bundle> buildStatisticsBundles(@NonNull String pageKey, @Nullable HashMap<String, HashMap<String, Integer>> map ){
        if (map == null || map.size() == 0) {
            return null;
        }
        List<Bundle> listBundle = new ArrayList<>();
        try {
            for (Map.Entry<String, HashMap<String, Integer>> entry : map.entrySet()) {
                String categoryKey = entry.getKey();
                Map<String, Integer> statistics = entry.getValue();
                Bundle eventBundle = new Bundle();
                eventBundle.putString("template_key", pageKey );
                eventBundle.putString("category_key", categoryKey);
                eventBundle.putString(categoryKey, statistics.toString());
                listBundle.add(eventBundle);
            }
        } catch (Exception e) {
            // Ignore
        }
        // An exception midway returns the bundles built so far.
        return listBundle;
    }

    @Override
    public void refresh() {

    }
}
