/*
 * Turns rotation-vector events into azimuth, pitch and roll in degrees and passes them to the
 * registered listeners. getInstance returns null when the device has no such sensor, and it tries
 * again on each later call. The sensor is registered with the system when the first listener joins
 * and unregistered when the last one leaves.
 */
package com.ixvonix.lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.android.launcher3.LauncherApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device's rotation, in degrees, for the listeners that want it; the sensor is on only while
 * someone listens. There is none on a device without a rotation sensor.
 */
public final class SensorDataManager implements SensorEventListener {
    private static SensorDataManager instance;

    private final SensorManager sensorManager;
    private final Sensor rotation;
    /**
     * Copy-on-write, so a listener may unregister from inside onSensorDataChanged while the loop
     * is iterating.
     */
    private final List<SensorDataListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Scratch buffers reused for every event; only the degrees array that is handed out is new
     * each time.
     */
    private final float[] matrix = new float[9];
    private final float[] angles = new float[3];

    private SensorDataManager(SensorManager sensorManager, Sensor rotation) {
        this.sensorManager = sensorManager;
        this.rotation = rotation;
    }

    public static synchronized SensorDataManager getInstance() {
        if (instance == null) {
            SensorManager manager = (SensorManager) LauncherApplication.getAppContext().getSystemService(Context.SENSOR_SERVICE);
            // A null manager or sensor leaves the instance null, so callers must check the result.
            Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
            if (sensor != null) {
                instance = new SensorDataManager(manager, sensor);
            }
        }
        return instance;
    }

    public void registerListener(SensorDataListener.SensorType type, SensorDataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        // Registers with the system only when the count goes from no listeners to one.
        if (listeners.size() == 1) {
            sensorManager.registerListener(this, rotation, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregisterListener(SensorDataListener.SensorType type, SensorDataListener listener) {
        // Unregisters from the system only when a known listener was removed and no listeners
        // remain.
        if (listeners.remove(listener) && listeners.isEmpty()) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(matrix, event.values);
        SensorManager.getOrientation(matrix, angles);
        // A fresh array for each event, so a listener may keep it without seeing later values.
        float[] degrees = new float[3];
        for (int i = 0; i < 3; i++) {
            degrees[i] = (float) Math.toDegrees(angles[i]);
        }
        for (SensorDataListener listener : listeners) {
            listener.onSensorDataChanged(SensorDataListener.SensorType.ROTATION, degrees);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
