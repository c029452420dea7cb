/*
 * Base for the theme tab pagers: it keeps the Context for resources, weakly holds a statistics
 * host, and turns each subclass's title resource into an inflated tab view, while subclasses
 * supply pages, titles, ids and category keys.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

import java.lang.ref.WeakReference;

public abstract class TabPagerAdapter extends FragmentPagerAdapter {
    protected Context context;
    /**
     * Weak, so the adapter does not keep the host alive; it stays null until setPageHost is
     * called.
     */
    @Nullable
    protected WeakReference<StatisticProvider> pageHost = null;

    public TabPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    public abstract int getCount();
    public abstract Fragment getItem(int position);

    public void setPageHost( @Nullable StatisticProvider provider ){
        pageHost = new WeakReference<>( provider );
    }

    @Nullable
    protected StatisticProvider getPageHost(){
        // Null both when no host was ever set and when the held host has been collected.
        return pageHost == null ? null : pageHost.get();
    }

    public View createTabView(int position) {
        View tabView = LayoutInflater.from(context).inflate(R.layout.layout_theme_tab, null);
        TextView tabTV = (TextView) tabView.findViewById(R.id.tab_layout_text);
        // Needs a real string id; a subclass that returns 0 for this position leaves no string to
        // load.
        tabTV.setText(getTabTitleRes(position));
        return tabView;
    }

    public void onPause(){

    }

    public abstract void refresh();

    @NonNull
    public abstract String getTabId(int position);

    @StringRes
    protected abstract int getTabTitleRes(int position);

    public String getCategoryKey(int position){
        return "";
    }
}
