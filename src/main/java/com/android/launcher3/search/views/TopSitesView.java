/*
 * A LinearLayout with a title and a TopSitesItemContainerView whose colours depend on one of two
 * modes. The mode comes from XML attributes at construction and can be changed later with
 * setColorMode. onFinishInflate finds the title and the container by id and then applies the
 * colours. Both applyColors and setTopSites use those two child views directly, so they depend on
 * inflation having finished. Site data and the click listener are passed straight through to the
 * container.
 */
package com.android.launcher3.search.views;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.annotation.IntDef;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.launcher3.search.models.TopSiteItem;
import com.launcher.themes.livewallpaper.R;

import java.util.List;

public class TopSitesView extends LinearLayout {

    public static final int MODE_SEARCH = 0;
    public static final int MODE_ALL_APPS = 1;

    @IntDef({MODE_SEARCH, MODE_ALL_APPS})
    @interface ColorMode {

    }

    /**
     * Stays MODE_SEARCH unless XML attributes or setColorMode change it.
     */
    @ColorMode
    private int colorMode = MODE_SEARCH;
    @Nullable
    private TopSitesItemContainerView itemContainer = null;

    /**
     * Assigned in onFinishInflate; applyColors calls it without a null check.
     */
    private TextView titleView;

    public TopSitesView(@NonNull Context context) {
        super(context);
        readAttributes(context, null, 0);
    }

    public TopSitesView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs, 0);
    }

    public TopSitesView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Without attributes, colorMode stays MODE_SEARCH. Otherwise it is read from index 0 of
     * R.styleable.TopSitesView (its colour-mode attr), defaulting to MODE_SEARCH.
     */
    private void readAttributes(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        if(attrs == null) {
            return;
        }
        //noinspection ResourceType
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopSitesView, defStyleAttr, 0);

        //noinspection WrongConstant
        colorMode = ta.getInteger(0, MODE_SEARCH);
        // Returns the TypedArray to the framework; it must not be read after this.
        ta.recycle();
    }

    /**
     * Runs after the XML children are inflated, which is why the child lookups happen here rather
     * than in the constructors. It must come before applyColors, which uses both child views.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = (TextView) findViewById(R.id.top_sites_title);
        itemContainer = (TopSitesItemContainerView) findViewById(R.id.top_sites_list);
        applyColors();
    }

    /**
     * Colours are reapplied immediately, so this relies on onFinishInflate having already found
     * the title and the container.
     */
    public void setColorMode(@ColorMode int mode) {
        this.colorMode = mode;
        applyColors();
    }

    /**
     * Silently ignored if the container was not found.
     */
    public void setTopSiteItemClickListener(@Nullable TopSitesItemContainerView.OnTopSiteClickListener clickListener) {
        if(itemContainer != null) {
            itemContainer.setTopSiteItemClickListener(clickListener);
        }
    }

    public void setTopSites(List<TopSiteItem> data) {
        itemContainer.setTopSites(data);
    }

    /**
     * The view's own background and every item background get the same colour for a mode. A
     * colorMode equal to neither constant matches no case and leaves all colours as they are.
     */
    private void applyColors() {
        Resources resources = getResources();
        switch (colorMode) {
            case MODE_SEARCH:
                setBackgroundColor(resources.getColor(R.color.search_fragment_sub_views_bg));
                titleView.setTextColor(resources.getColor(R.color.search_fragment_top_sites_title_color));
                itemContainer.setTopSiteItemBackground(resources.getColor(R.color.search_fragment_sub_views_bg));
                itemContainer.setTopSiteItemTitleColor(resources.getColor(R.color.search_fragment_top_sites_item_title_color));
                break;
            case MODE_ALL_APPS:
                setBackgroundColor(resources.getColor(R.color.all_apps_search_sub_views_bg));
                titleView.setTextColor(resources.getColor(R.color.all_apps_search_top_sites_title_color));
                itemContainer.setTopSiteItemBackground(resources.getColor(R.color.all_apps_search_sub_views_bg));
                itemContainer.setTopSiteItemTitleColor(resources.getColor(R.color.all_apps_search_top_sites_item_title_color));
                break;
        }
    }
}
