package com.ixvonix.lib;

import com.android.launcher3.Launcher;
import com.launcher.themes.livewallpaper.R;

/** Positions shared by the home screen's panels. */
public final class LayoutUtils {
    private LayoutUtils() {
    }

    /** Where an expanded recommend panel begins: under the pager's title row. */
    public static int getRecommendPanelTop(Launcher launcher) {
        return launcher.getResources().getDimensionPixelSize(R.dimen.apps_folder_pager_container_padding_top)
                + launcher.getResources().getDimensionPixelSize(R.dimen.folder_title_row_height);
    }
}
