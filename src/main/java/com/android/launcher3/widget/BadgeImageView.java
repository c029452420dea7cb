/*
 * Keeps a chosen flag that the chooser interface sets and redraws on each change. onDraw paints
 * the image first, then a filled circle over it when chosen.
 */
package com.android.launcher3.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ixvonix.lib.WallpaperChooser;
import com.launcher.themes.livewallpaper.R;

/** An image that, when chosen, shows a badge in its top right corner. */
public class BadgeImageView extends AppCompatImageView implements WallpaperChooser.Choosable {
    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean chosen;

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        badgePaint.setColor(getResources().getColor(R.color.badge_chosen));
    }

    @Override
    public boolean isChosen() {
        return chosen;
    }

    @Override
    public void setChosen(boolean chosen) {
        this.chosen = chosen;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (chosen) {
            float radius = getResources().getDimension(R.dimen.badge_radius);
            // The centre sits one and a half radii in from the right and top edges, leaving half a
            // radius of space at the corner. With radius 8 px on a 100 px wide view, the centre is
            // at (88, 12).
            canvas.drawCircle(getWidth() - radius * 1.5f, radius * 1.5f, radius, badgePaint);
        }
    }
}
