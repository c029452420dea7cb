package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.ixvonix.lib.BitmapIconDrawable;
import com.ixvonix.lib.FontManager;
import com.ixvonix.lib.IconCache;
import com.ixvonix.lib.ItemUtils;
import com.ixvonix.lib.LauncherAppState;
import com.ixvonix.lib.LauncherFeatureFlags;
import com.ixvonix.lib.ShortcutItemInfo;
import com.launcher.themes.livewallpaper.R;

/** An app icon with its title underneath, in the launcher's font; its tag is the item it shows. */
public class BubbleTextView extends TextView implements SharedPreferences.OnSharedPreferenceChangeListener {

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setDefaults();
    }

    /** The icon look: centred, one line of title under the icon. */
    public void setDefaults() {
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.icon_drawable_padding));
    }

    /** While it shows, the title follows the font chosen in the settings. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LauncherFeatureFlags.getPrefs(getContext()).registerOnSharedPreferenceChangeListener(this);
        onSharedPreferenceChanged(null, null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LauncherFeatureFlags.getPrefs(getContext()).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        setTypeface(FontManager.getInstance().getCurrentFont().getTypeface());
    }

    /** Shows a shortcut; the folder's "+" tile gets the add icon and label. */
    public void applyFromShortcutInfo(ShortcutItemInfo info, IconCache iconCache) {
        setTag(info);
        if (ItemUtils.isAddAppsItem(info)) {
            setIcon(getResources().getDrawable(R.drawable.ic_add_apps));
            setText(R.string.folder_add_apps);
        } else {
            setIcon(iconCache.getIcon(info.intent, info.user));
            setText(info.title);
        }
        setContentDescription(getText());
    }

    public void applyFromApplicationInfo(AppInfo info) {
        setTag(info);
        setIcon(info.iconBitmap);
        setText(info.title);
        setContentDescription(info.title);
    }

    /** Draws the icon and title of the tag anew, as the icon cache now has them. */
    public void refreshIcon() {
        Object tag = getTag();
        if (tag instanceof ShortcutItemInfo) {
            applyFromShortcutInfo((ShortcutItemInfo) tag, LauncherAppState.getInstance().getIconCache());
        } else if (tag instanceof AppInfo) {
            applyFromApplicationInfo((AppInfo) tag);
        }
    }

    protected void setIcon(Bitmap icon) {
        setIcon(new BitmapIconDrawable(icon));
    }

    protected void setIcon(Drawable icon) {
        int size = LauncherAppState.getInstance().getDeviceProfile().iconSizePx;
        icon.setBounds(0, 0, size, size);
        setCompoundDrawables(null, icon, null, null);
    }
}
