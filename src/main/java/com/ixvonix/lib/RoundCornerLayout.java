/*
 * A frame layout that can round its top corners, its bottom corners or both, in its background and
 * in what its children draw. The constructor renders a quarter-circle alpha mask of the background
 * radius once. dispatchDraw draws the children into an offscreen layer and then stamps the mask,
 * rotated, over each selected corner with DST_IN, so pixels outside the arc become transparent.
 * setCornerBackground stores the corner bits that dispatchDraw reads and installs a matching
 * rounded background, so no rounding happens until it is called.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.launcher.themes.livewallpaper.R;

public abstract class RoundCornerLayout extends FrameLayout {

    /**
     * Draws the mask arc in the constructor, then is switched to DST_IN so later drawBitmap calls
     * keep only the destination pixels under the mask's opaque area.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private final Matrix matrix = new Matrix();
    private Bitmap cornerMask;
    protected final Rect bounds = new Rect();
    protected int cornerFlags;
    protected final boolean isRtl;

    public RoundCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) getBackgroundRadius();
        // Alpha-only square one radius wide; a radius of 0 makes createBitmap throw.
        cornerMask = Bitmap.createBitmap(size, size, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas();
        canvas.setBitmap(cornerMask);
        if (LauncherFeatureFlags.ATLEAST_LOLLIPOP) {
            // A 90 degree wedge starting at 180 degrees, on a circle twice the bitmap size, fills
            // a quarter disc centred on the bitmap's bottom-right corner, and the top-left corner
            // outside the arc stays transparent.
            canvas.drawArc(0, 0, size * 2, size * 2, 180, 90, true, paint);
        } else {
            canvas.drawArc(new RectF(0, 0, size * 2, size * 2), 180, 90, true, paint);
        }
        // Set only after the arc is drawn, so the mask itself is painted normally.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        isRtl = LauncherFeatureFlags.isRtl(getResources());
    }

    public RoundCornerLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Kept for subclasses; dispatchDraw itself positions the masks by the canvas size.
        bounds.set(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // do not create canvas secondary if the layout is not required to round.
        if (cornerFlags == 0) {
            super.dispatchDraw(canvas);
            return;
        }

        // A separate layer is needed so DST_IN clears only the children's pixels and not what is
        // already on the parent canvas.
        int count =  LauncherFeatureFlags.ATLEAST_LOLLIPOP
                ? canvas.saveLayer(0, 0, getWidth(), getHeight(), null)
                : canvas.saveLayer(new RectF(0, 0, getWidth(), getHeight()), null,
                        Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG |
                        Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.dispatchDraw(canvas);

        int width = cornerMask.getWidth();
        int height = cornerMask.getHeight();
        // The rotation pivot is the mask's centre, so the rotated mask stays in the same square
        // before it is moved to a corner.
        int centerX = Math.round(width / 2f);
        int centerY = Math.round(height / 2f);
        // top-left
        if ((cornerFlags & 1) != 0) {
            matrix.reset();
            canvas.drawBitmap(cornerMask, matrix, paint);
            // top-right
            matrix.setRotate(90, centerX, centerY);
            matrix.postTranslate(canvas.getWidth() - width, 0);
            canvas.drawBitmap(cornerMask, matrix, paint);
        }
        if ((cornerFlags & 2) != 0) {
            // bottom-right
            matrix.setRotate(180, centerX, centerY);
            matrix.postTranslate(canvas.getWidth() - width, canvas.getHeight() - height);
            canvas.drawBitmap(cornerMask, matrix, paint);
            // bottom-left
            matrix.setRotate(270, centerX, centerY);
            matrix.postTranslate(0, canvas.getHeight() - height);
            canvas.drawBitmap(cornerMask, matrix, paint);
        }
        // Restoring composites the masked layer back onto the parent canvas.
        canvas.restoreToCount(count);
    }

    // Bit 1 rounds the top corners, bit 2 the bottom corners.
    public void setCornerBackground(int color, int cornerFlags) {
        this.cornerFlags = cornerFlags;
        // RoundRectShape takes x/y radius pairs for top-left, top-right, bottom-right and
        // bottom-left, so the first four values round the top and the last four the bottom.
        float topRadius = (cornerFlags & 1) != 0 ? getBackgroundRadius() : 0;
        float bottomRadius = (cornerFlags & 2) != 0 ? getBackgroundRadius() : 0;
        ShapeDrawable gd = new ShapeDrawable(new RoundRectShape(new float[] {
                topRadius, topRadius, topRadius, topRadius,
                bottomRadius, bottomRadius, bottomRadius, bottomRadius
        }, null, null));
        gd.getPaint().setColor(color);
        setBackground(gd);
    }

    public float getBackgroundRadius() {
        return getResources().getDimensionPixelSize(R.dimen.bg_round_rect_radius);
    }
}
