package com.ixvonix.lib;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.launcher.themes.livewallpaper.R;

/** A full-screen container over the desktop that shows a dimmed backdrop behind its content. */
public class BaseContainerView extends FrameLayout {
    /** The side margin of the content. */
    protected int horizontalPadding;
    private View contentView;
    private View revealView;

    public BaseContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        horizontalPadding = getResources().getDimensionPixelSize(R.dimen.container_horizontal_padding);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        contentView = findViewById(R.id.main_content);
        revealView = findViewById(R.id.reveal_view);
    }

    /** The layout's main_content. */
    public View getContentView() {
        return contentView;
    }

    /** The layout's reveal_view, the panel's own backdrop. */
    public View getRevealView() {
        return revealView;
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
