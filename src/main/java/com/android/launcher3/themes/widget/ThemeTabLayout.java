package com.android.launcher3.themes.widget;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;

import com.launcher.themes.livewallpaper.R;

/** The theme center's tab bar; its tabs can line up from the left, each a fixed share of the width. */
public class ThemeTabLayout extends TabLayout {

    public ThemeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isAlignLeft() {
        return getResources().getBoolean(R.bool.theme_tab_align_left);
    }

    /** How many tabs share the width when they line up from the left. */
    public int getTabAlignLeftMaxCount() {
        return getResources().getInteger(R.integer.theme_tab_align_left_max_count);
    }
}
