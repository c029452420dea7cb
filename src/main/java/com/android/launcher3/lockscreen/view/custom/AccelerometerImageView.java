/*
 * Ties an image view's horizontal scroll to the device's accelerometer. The view listens to the
 * sensor only while it is attached to a window, turns each reading's x-axis value into a scroll
 * offset, and then reports the new offset to an optional scroll listener.
 */
package com.android.launcher3.lockscreen.view.custom;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The lock screen's wallpaper: it shifts sideways as the phone tilts (accelerometer parallax). */
public class AccelerometerImageView extends ImageView implements SensorEventListener {
    /** Pixels of shift per m/s² of sideways tilt. */
    private static final float SHIFT_PER_UNIT = 4f;

    /**
     * Told the view's scroll offsets after each sensor reading: x is the tilt shift and y stays
     * unchanged.
     */
    public interface OnScrollListener {
        void onScroll(int x, int y);
    }

    private OnScrollListener scrollListener;

    public AccelerometerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors == null ? null : sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (accelerometer != null) {
            // With no sensor service or no accelerometer, the image stays still.
            sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        SensorManager sensors = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        if (sensors != null) {
            // Unregistering here stops readings once the view leaves the window; the next attach
            // registers again.
            sensors.unregisterListener(this);
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // values[0] is the x-axis acceleration in m/s², negated and scaled: 2.5 gives -10 px, and
        // -1.9 gives 7 px after truncation toward zero.
        scrollTo((int) (-event.values[0] * SHIFT_PER_UNIT), getScrollY());
        if (scrollListener != null) {
            scrollListener.onScroll(getScrollX(), getScrollY());
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
