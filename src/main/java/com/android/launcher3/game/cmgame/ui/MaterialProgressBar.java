/*
 * Draws an animated circular spinner by hosting a MaterialSpinnerDrawable in an image view. The
 * constructors read colour and size attributes and create the drawable once. Each layout pass then
 * sizes the drawable from the view's measured size, re-attaches it and starts it if visible.
 * Visibility changes and window attach or detach start or stop the drawable, so it animates only
 * while visible. startProgress and stopProgress change its state only when it isn't already in the
 * requested state.
 */
package com.android.launcher3.game.cmgame.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.ixvonix.lib.MaterialSpinnerDrawable;
import com.ixvonix.lib.R;

public class MaterialProgressBar extends AppCompatImageView {

   /**
    * Opaque ARGB fallback colour. The stroke width and size defaults are in dp and are multiplied
    * by the display density before use.
    */
   private static final int defaultColor = 0xFF1976D2;
   private static final int defaultStrokeWidth = 3;
   private static final int defaultSize = 56;

   private int size;
   private int strokeWidth;
   private int innerRadius;
   private int arrowWidth;
   private int arrowHeight;
   private int color;
   /**
    * The drawable receives this array, which readAttributes replaces with a single-element array
    * of the configured colour.
    */
   private int colors[] = {0xFF000000};
   private MaterialSpinnerDrawable drawable;

   public MaterialProgressBar(Context context) {
      super(context);
      readAttributes(context, null, 0);
   }

   public MaterialProgressBar(Context context, AttributeSet attrs) {
      super(context, attrs);
      readAttributes(context, attrs, 0);
   }

   public MaterialProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      readAttributes(context, attrs, defStyleAttr);
   }

   private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
      TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialProgressBar, defStyle, 0);
      final float scale = getContext().getResources().getDisplayMetrics().density;
      // attribute indices within the MaterialProgressBar styleable
      color = a.getColor(5, defaultColor);
      colors = new int[]{color};
      // -1 marks the inner radius and arrow dimensions as unset, so onLayout derives them from the
      // stroke width instead.
      innerRadius = a.getDimensionPixelOffset(2, -1);
      // The stroke width falls back to 3 dp in pixels, e.g. 6 px at density 2.
      strokeWidth = a.getDimensionPixelOffset(6, (int)(defaultStrokeWidth * scale));
      arrowWidth = a.getDimensionPixelOffset(1, -1);
      arrowHeight = a.getDimensionPixelOffset(0, -1);
      a.recycle();
      // Created after the attributes are read and kept for the view's lifetime. Every method below
      // that touches it first checks it is non-null.
      drawable = new MaterialSpinnerDrawable(getContext(), this);
      super.setImageDrawable(drawable);

   }

   @Override
   protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
      super.onLayout(changed, left, top, right, bottom);
      final float scale = getContext().getResources().getDisplayMetrics().density;
      // The spinner is square, sized to the smaller measured side.
      size = Math.min(getMeasuredWidth(), getMeasuredHeight());
      if (size <= 0) {
         // The cast applies to scale alone, so density is truncated before the multiply, e.g.
         // density 3 gives 3 * 56 = 168 px.
         size = (int) scale * defaultSize;
      }

      drawable.setColors(colors);
      // With size 168 and stroke 9 and nothing configured, the inner radius is (168 - 18) / 4 =
      // 37, the arrow width is 36 and the arrow height is 18.
      drawable.setSizeParameters(size, size,
            innerRadius <= 0 ? (size - strokeWidth * 2) / 4 : innerRadius,
            strokeWidth,
            arrowWidth < 0 ? strokeWidth * 4 : arrowWidth,
            arrowHeight < 0 ? strokeWidth * 2 : arrowHeight
      );

      // ImageView ignores a call that sets the drawable it already holds, so clearing it first
      // makes it take up the resized drawable.
      super.setImageDrawable(null);
      super.setImageDrawable(drawable);

      drawable.setAlpha(255);

      if (getVisibility() == VISIBLE) {
         drawable.start();
      }
   }

   @Override
   public void setVisibility(int v) {
      // The null check covers calls made before readAttributes has created the drawable.
      super.setVisibility(v);
      if (drawable != null) {
         drawable.setVisible(v == VISIBLE, false);
         if (v != VISIBLE) {
            drawable.stop();
         } else {
            // A running drawable is stopped before start, so becoming visible always begins a
            // fresh start call.
            if (drawable.isRunning()) {
               drawable.stop();
            }
            drawable.start();
         }
      }
   }

   @Override
   protected void onAttachedToWindow() {
      super.onAttachedToWindow();
      if (drawable != null) {
         // The animation is stopped here, and requestLayout leads to onLayout, which resizes the
         // drawable and restarts it only if the view is visible.
         drawable.stop();
         drawable.setVisible(getVisibility() == VISIBLE, false);
         requestLayout();
      }
   }

   @Override
   protected void onDetachedFromWindow() {
      super.onDetachedFromWindow();
      if (drawable != null) {
         drawable.stop();
         drawable.setVisible(false, false);
      }
   }

   public void stopProgress() {
      if (drawable != null && drawable.isRunning()) {
         drawable.stop();
      }
   }

   public void startProgress() {
      if (drawable != null && !drawable.isRunning()) {
         drawable.start();
      }
   }
}
