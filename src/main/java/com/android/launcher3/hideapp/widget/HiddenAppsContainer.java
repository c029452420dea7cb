package com.android.launcher3.hideapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.android.launcher3.Launcher;
import com.ixvonix.lib.ItemListModel;
import com.ixvonix.lib.ShortcutItemInfo;
import com.launcher.themes.livewallpaper.R;

import java.util.List;

/**
 * The hidden-apps screen: the hidden apps in a grid. A tap launches an app, a long press returns
 * it to the apps list.
 */
public class HiddenAppsContainer extends LinearLayout implements View.OnLongClickListener {
    private HiddenAppsCellLayout content;
    private ItemListModel hiddenApps;

    public HiddenAppsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = findViewById(R.id.hidden_apps_content);
        content.setHiddenAppsContainer(this);
    }

    /** Shows the hidden apps of the model, by rank. */
    public void bind(ItemListModel hiddenApps) {
        this.hiddenApps = hiddenApps;
        content.bindItems(hiddenApps.getAllItems());
    }

    public HiddenAppsCellLayout getContent() {
        return content;
    }

    /** The app views by rank. */
    public List<View> getItemsInReadingOrder() {
        return content.getChildrenInReadingOrder();
    }

    public boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    @Override
    public boolean onLongClick(View v) {
        ((Launcher) getContext()).getHiddenAppsManager().unhideApp((ShortcutItemInfo) v.getTag());
        bind(hiddenApps);
        return true;
    }
}
