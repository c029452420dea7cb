package com.android.launcher3.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ixvonix.lib.BitmapLoader;
import com.ixvonix.lib.DisplacementWallpaperUtils;
import com.ixvonix.lib.ScreenSize;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Draws the layers of a displacement wallpaper, each shifted by the device's tilt: the nearer a
 * layer (the later its name), the further it moves, so the picture seems to have depth.
 */
public class ParallaxView extends View {
    /** The largest shift of the nearest layer, as a part of the view's size. */
    private static final float MAX_SHIFT = 0.05f;

    private final List<Bitmap> layers = new ArrayList<>();
    private final Rect source = new Rect();
    private final Rect target = new Rect();
    private float pitch;
    private float roll;

    /** Told when the layers have loaded. */
    public interface OnLoadListener {
        void onLoaded();
    }

    public ParallaxView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Loads the layer pictures of the folder {@code dir}, at about the screen's size. */
    public void load(String dir, OnLoadListener listener) {
        release();
        Point screen = ScreenSize.getScreenSize();
        for (File file : DisplacementWallpaperUtils.getLayers(dir)) {
            Bitmap layer = BitmapLoader.decodeBitmap(file.getPath(), screen.x, screen.y);
            if (layer != null) {
                layers.add(layer);
            }
        }
        invalidate();
        if (!layers.isEmpty() && listener != null) {
            listener.onLoaded();
        }
    }

    /** The tilt forward and back, in degrees. */
    public void setCurrentPitchAngle(float pitch) {
        this.pitch = pitch;
    }

    /** The tilt to the sides, in degrees. */
    public void setCurrentRollAngle(float roll) {
        this.roll = roll;
    }

    public void release() {
        for (Bitmap layer : layers) {
            layer.recycle();
        }
        layers.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int margin = (int) (Math.max(getWidth(), getHeight()) * MAX_SHIFT);
        for (int i = 0; i < layers.size(); i++) {
            Bitmap layer = layers.get(i);
            float depth = (i + 1f) / layers.size();
            int dx = (int) (margin * depth * clamp(roll / 90f));
            int dy = (int) (margin * depth * clamp(pitch / 90f));
            source.set(0, 0, layer.getWidth(), layer.getHeight());
            target.set(-margin + dx, -margin + dy, getWidth() + margin + dx, getHeight() + margin + dy);
            canvas.drawBitmap(layer, source, target, null);
        }
    }

    private static float clamp(float value) {
        return Math.max(-1f, Math.min(1f, value));
    }
}
