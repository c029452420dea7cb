package com.android.launcher3.hanging;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/** The decoration that hangs from the top of the desktop; it shows or hides at once or by fading. */
public class HangingDecorationView extends AppCompatImageView {
    private static final long FADE_MS = 300;

    public HangingDecorationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisible(boolean visible) {
        animate().cancel();
        setAlpha(1f);
        setVisibility(visible ? VISIBLE : GONE);
    }

    public void setVisibleAnimated(final boolean visible) {
        animate().cancel();
        if (visible && getVisibility() != VISIBLE) {
            setAlpha(0f);
        }
        setVisibility(VISIBLE);
        animate().alpha(visible ? 1f : 0f).setDuration(FADE_MS)
                .withEndAction(() -> setVisibility(visible ? VISIBLE : GONE));
    }
}
