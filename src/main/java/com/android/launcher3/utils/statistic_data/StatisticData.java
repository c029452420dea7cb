/*
 * Carries attribution details for a launch or click, such as the source screen, tab, campaign and
 * category, between components. It travels either as a Parcelable, written and read field by field
 * in a fixed order, or as a Bundle with snake_case keys. Every field starts as an empty string.
 */
package com.android.launcher3.utils.statistic_data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Statistic data transport class
 */

public class StatisticData implements Parcelable {
    /**
     * Source retention keeps the annotation out of compiled classes, so it only documents the
     * allowed source strings for the from field and checks nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Source {
        String EMPTY = "";
        String FOLDER_RECOMMEND = "folder_recommend";
        String PC = "pc";
        String GREETING_VIEW = "greeting_view";
        String THEME_CENTER = "theme_center";
        String WALLPAPER_CENTER = "wallpaper_center";
        String SEARCH_PAGE = "search_page";
        String BUILT_IN_PUSH = "built_in_push";
        String PUSH = "push";
        String ALL_APPS = "all_apps";
        String LOCK_SCREEN = "lock_screen";
        String BEST_PICKS = "best_picks";
        String TOOL_NOTIFICATION = "tool_notification";
    }

    /**
     * Non-null defaults mean a fresh instance never puts null into toString or toBundle.
     */
    @NonNull
    public String from = Source.EMPTY;
    @NonNull
    public String tab = Source.EMPTY;
    @NonNull
    public String launcherItemPkgName = Source.EMPTY;
    @NonNull
    public String templateKey = Source.EMPTY;
    @NonNull
    public String campaignRef = Source.EMPTY;
    @NonNull
    public String category = Source.EMPTY;
    @NonNull
    public String categoryKey = Source.EMPTY;
    @NonNull
    public String pkgKey = Source.EMPTY;

    public StatisticData() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; note
     * launcherItemPkgName comes before tab. Swapping either side silently mixes up the values.
     */
    protected StatisticData(Parcel in) {
        this.from = in.readString();
        this.launcherItemPkgName = in.readString();
        this.tab = in.readString();
        this.templateKey = in.readString();
        this.campaignRef = in.readString();
        this.category = in.readString();
        this.categoryKey = in.readString();
        this.pkgKey = in.readString();
    }

    @Override
    public String toString() {
        // Labels follow the Bundle key names rather than the field names, so log output matches
        // what receivers of toBundle see.
        return "StatisticData{" +
            "from='" + from + '\'' +
            ", extra_launcher_item_pkg_name='" + launcherItemPkgName + '\'' +
            ", tab='" + tab + '\'' +
            ", template_key='" + templateKey + '\'' +
            ", campaign_ref='" + campaignRef + '\'' +
            ", category='" + category + '\'' +
            ", category_key='" + categoryKey + '\'' +
            ", pkg_key='" + pkgKey + '\'' +
            '}';
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.from);
        dest.writeString(this.launcherItemPkgName);
        dest.writeString(this.tab);
        dest.writeString(this.templateKey);
        dest.writeString(this.campaignRef);
        dest.writeString(this.category);
        dest.writeString(this.categoryKey);
        dest.writeString(this.pkgKey);
    }

    /**
     * Android unmarshals Parcelables through a public static field named CREATOR; renaming it
     * breaks reading this class back from a Parcel.
     */
    public static final Parcelable.Creator<StatisticData> CREATOR = new Parcelable.Creator<StatisticData>() {
        @Override
        public StatisticData createFromParcel(Parcel source) {
            return new StatisticData(source);
        }

        @Override
        public StatisticData[] newArray(int size) {
            return new StatisticData[size];
        }
    };

    /**
     * To {@link Bundle}
     *
     * @return a {@link Bundle}
     */
    @NonNull
    public Bundle toBundle() {
        // Keys differ from the field names, for example launcherItemPkgName is stored under
        // extra_launcher_item_pkg_name, so code reading the Bundle must use these exact strings.
        Bundle bundle = new Bundle();
        bundle.putString("extra_launcher_item_pkg_name", this.launcherItemPkgName);
        bundle.putString("from", this.from);
        bundle.putString("tab", this.tab);
        bundle.putString("template_key", this.templateKey);
        bundle.putString("campaign_ref", this.campaignRef);
        bundle.putString("category", this.category);
        bundle.putString("category_key", this.categoryKey);
        bundle.putString("pkg_key", this.pkgKey);
        return bundle;
    }
}
