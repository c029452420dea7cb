/*
 * Builder that records which screen opened a page and attaches that record to an Intent. create
 * returns a fresh instance. Each named method, and setPage, writes its source string into the
 * StatisticData's from field and returns the same instance for chaining. attachTo stores the data
 * under the shared key from StatisticExtras. When several source methods are called, only the last
 * value is kept.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.android.launcher3.utils.statistic_data.StatisticData;

public class PageStatistic {
    private PageStatistic() {

    }

    public static PageStatistic create() {
        return new PageStatistic();
    }

    public PageStatistic folderRecommend() {
        return setSource("folder_recommend");
    }

    public PageStatistic greetingView() {
        return setSource("greeting_view");
    }

    public PageStatistic themeCenter() {
        return setSource("theme_center");
    }

    public PageStatistic allApps() {
        return setSource("all_apps");
    }

    public PageStatistic lockScreen() {
        return setSource("lock_screen");
    }

    public PageStatistic wallpaperCenter() {
        return setSource("wallpaper_center");
    }

    public PageStatistic searchPage() {
        return setSource("search_page");
    }

    public PageStatistic builtInPush() {
        return setSource("built_in_push");
    }

    public PageStatistic pc() {
        return setSource("pc");
    }

    public PageStatistic bestPicks() {
        return setSource("best_picks");
    }

    public PageStatistic toolNotification() {
        return setSource("tool_notification");
    }

    public PageStatistic push() {
        return setSource("push");
    }

    public PageStatistic setPage(@NonNull String page) {
        return setSource(page);
    }

    /**
     * One StatisticData per builder; every source method overwrites the same from field.
     */
    private StatisticData data = new StatisticData();

    private PageStatistic setSource(@NonNull String source) {
        this.data.from = source;
        return this;
    }

    public void attachTo(@NonNull Intent target) {
        target.putExtra(getExtraKey(), this.data);
    }

    /**
     * Exposed so that code reading the Intent uses the same key as attachTo.
     */
    public static @NonNull
    String getExtraKey() {
        return StatisticExtras.statisticDataKey;
    }
}
