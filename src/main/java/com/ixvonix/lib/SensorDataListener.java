package com.ixvonix.lib;

/** Hears a sensor's values. */
public interface SensorDataListener {
    /** The sensors heard. ROTATION gives the device's azimuth, pitch and roll in degrees. */
    enum SensorType {
        ROTATION
    }

    void onSensorDataChanged(SensorType type, float[] values);
}
