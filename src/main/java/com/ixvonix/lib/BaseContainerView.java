package com.ixvonix.lib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.launcher.themes.livewallpaper.R;

/** A full-screen container over the desktop that shows a dimmed backdrop behind its content. */
public class BaseContainerView extends FrameLayout {

    public BaseContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        applyBlurBackground();
    }

    /** Puts the backdrop behind the content; true when it was applied. */
    public boolean applyBlurBackground() {
        setBackground(getRevealDrawable());
        return true;
    }

    /** A new backdrop drawable, sized to the screen. */
    public Drawable getRevealDrawable() {
        Drawable drawable = new ColorDrawable(getResources().getColor(R.color.container_backdrop));
        drawable.setBounds(0, 0, getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        return drawable;
    }
}
