/*
 * Holds a container inside an inflated layout and fills it with switch views supplied by the
 * caller. Each setSwitchItems call replaces the container's children with the given list, in list
 * order. If the layout has no container, the view stays empty and setSwitchItems returns without
 * doing anything.
 */
package com.android.launcher3.search.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.launcher.themes.livewallpaper.R;
import com.ixvonix.lib.SettingsSwitchView;

import java.util.List;

public class SearchSettingsSwitchView extends FrameLayout {

    /**
     * Found once in initView; null if the layout has no view with this id.
     */
    @Nullable
    private ViewGroup switchContainer;

    public SearchSettingsSwitchView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public SearchSettingsSwitchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SearchSettingsSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public SearchSettingsSwitchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(@NonNull Context context) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        layoutInflater.inflate(R.layout.view_search_settings_switch_view, this);
        switchContainer = (ViewGroup) findViewById(R.id.switch_container);
        checkContainer(getContext());
    }

    private void checkContainer(@NonNull Context context) {
        if(switchContainer == null) {
            return;
        }
    }

    /**
     * removeAllViews runs first, so calling again replaces the items rather than appending to
     * them, and an empty list leaves the container empty. Because earlier items are detached
     * first, passing the same list again does not trip ViewGroup.addView's rule that a child may
     * have only one parent.
     */
    public void setSwitchItems(@NonNull List<SettingsSwitchView> switchItems) {
        if(switchContainer == null) {
            return;
        }
        switchContainer.removeAllViews();
        // Each SettingsSwitchView is handled as a plain View, which compiles only because that
        // type is a View subclass.
        for(View switchItem : switchItems) {
            switchContainer.addView(switchItem);
        }
    }
}
