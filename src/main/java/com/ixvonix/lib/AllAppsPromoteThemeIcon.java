package com.ixvonix.lib;

import android.text.TextUtils;

import com.obtetix.lib.kika.model.Item;
import com.obtetix.lib.kika.model.Recommend;

import org.json.JSONObject;

/**
 * A theme promoted in all-apps: its animated icon, its package and the key of its detail in the
 * content service. Equal when icon and package are.
 */
public class AllAppsPromoteThemeIcon {
    /** Where the icons that the remote config names by file are served. */
    private static final String ICON_BASE_URL = "https://assets.example/promote/";

    public final String gifUrl;
    public final String themePackage;
    public final String key;

    public AllAppsPromoteThemeIcon(String gifUrl, String themePackage, String key) {
        this.gifUrl = gifUrl;
        this.themePackage = themePackage;
        this.key = key;
    }

    /**
     * From the remote config's entry {icon, theme_package}, which names no detail key: the package
     * stands for it. Null when either is missing.
     */
    public static AllAppsPromoteThemeIcon parseAppsPromoteThemeIcon(JSONObject entry) {
        String icon = entry.optString("icon");
        String themePackage = entry.optString("theme_package");
        if (TextUtils.isEmpty(icon) || TextUtils.isEmpty(themePackage)) {
            return null;
        }
        return new AllAppsPromoteThemeIcon(ServerSettings.url(ICON_BASE_URL + icon), themePackage, themePackage);
    }

    public static AllAppsPromoteThemeIcon parseFromRecommend(Recommend recommend) {
        return new AllAppsPromoteThemeIcon(recommend.imgLauncherGif, recommend.pkgName, recommend.key);
    }

    public static AllAppsPromoteThemeIcon parseFromItem(Item item) {
        return new AllAppsPromoteThemeIcon(item.launcherGif, item.pkgName, item.key);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AllAppsPromoteThemeIcon && TextUtils.equals(gifUrl, ((AllAppsPromoteThemeIcon) o).gifUrl)
                && TextUtils.equals(themePackage, ((AllAppsPromoteThemeIcon) o).themePackage);
    }

    @Override
    public int hashCode() {
        return (gifUrl == null ? 0 : gifUrl.hashCode()) * 31 + (themePackage == null ? 0 : themePackage.hashCode());
    }
}
