/*
 * Draws a text view's top or left compound drawable tinted by state, an optional badge dot near
 * the icon's upper right corner, and a rounded press highlight. onDraw does all of this after the
 * normal text view pass, so setPressed and setBadgeVisible only change state and call invalidate
 * to trigger it.
 */
package com.android.launcher3.settings;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import com.android.launcher3.KikaAppCompatTextView;
import com.launcher.themes.livewallpaper.R;

/**
 * TextView的子控件，按激活、禁用和按压状态绘制图标，并可显示角标。
 */
public class SettingsIconView extends KikaAppCompatTextView {
    /**
     * 绘制按压状态的画笔对象
     */
    private Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Color and badge sizes are set once in initView; badgeVisible starts false, so no dot is
     * drawn until setBadgeVisible(true).
     */
    private Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float badgeMargin = 0;
    private float badgeRadius = 0;
    private boolean badgeVisible = false;

    public SettingsIconView(Context context) {
        super(context);
        initView();
    }

    public SettingsIconView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SettingsIconView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // DST_OVER paints the mask only beneath pixels already drawn, so the highlight fills the
        // background while text and icon stay on top.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        badgePaint.setColor(getResources().getColor(R.color.badge_color));

        badgeRadius = getResources().getDimensionPixelSize(R.dimen.settings_icon_badge_radius);
        badgeMargin = getResources().getDimensionPixelSize(R.dimen.settings_icon_badge_margin);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Resources res = getResources();
        // 被选中状态
        Drawable drawable = getCompoundDrawable();
        if (drawable != null) {
            // Activated wins over disabled; clearing the filter in the normal case matters because
            // a filter set on an earlier frame would otherwise stay on the drawable.
            if (isActivated()) {
                drawable.setColorFilter(res.getColor(R.color.settings_icon_activated), PorterDuff.Mode.SRC_ATOP);
            } else if (!isEnabled()) {
                drawable.setColorFilter(res.getColor(R.color.settings_icon_disabled), PorterDuff.Mode.MULTIPLY);
            } else {
                drawable.clearColorFilter();
            }
            if (badgeVisible) {
                // The dot sits near the icon's right edge, pulled in by badgeMargin; e.g. a 48 px
                // icon, 8 px left padding and a 6 px margin give x = 50. If that is not positive,
                // the margin is dropped.
                float x = drawable.getIntrinsicWidth() + getPaddingLeft() - badgeMargin;
                if (x <= 0) {
                    x = drawable.getIntrinsicWidth() + getPaddingLeft();
                }
                // The height difference is halved with integer division before the float margin is
                // added: a 101 px view with a 48 px icon gives 53 / 2 = 26, plus 6 = 32. Negative
                // values clamp to 0.
                float y = (getHeight() - drawable.getIntrinsicHeight()) / 2 + badgeMargin;
                if (y <= 0) {
                    y = 0;
                }
                canvas.drawCircle(x, y, badgeRadius, badgePaint);
            }
        }

        // 按压状态
        if (isPressed()) {
            maskPaint.setColor(res.getColor(R.color.settings_icon_clicked_bg));
            int radius = res.getDimensionPixelSize(R.dimen.settings_icon_corner);
            RectF rf = new RectF(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rf, radius, radius, maskPaint);
        }
    }

    /**
     * 返回顶部图标，没有则返回左侧图标
     */
    private Drawable getCompoundDrawable() {
        // getCompoundDrawables returns left, top, right, bottom, so index 1 is the top icon and
        // index 0 the left one.
        Drawable drawable = getCompoundDrawables()[1];
        if (drawable != null) {
            return drawable;
        }
        return getCompoundDrawables()[0];
    }

    @Override
    public void setPressed(boolean pressed) {
        // Redraws so the press mask appears and disappears with the touch state.
        super.setPressed(pressed);
        invalidate();
    }

    public void setBadgeVisible(boolean visible) {
        // Invalidates only on a real change, so repeated calls with the same value skip the
        // redraw.
        if (badgeVisible != visible) {
            badgeVisible = visible;
            invalidate();
        }
    }
}
