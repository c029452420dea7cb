/*
 * Switches the flashlight or wifi according to the start intent's action, writes the resulting
 * state into the tools notification and then stops this start. The action must be one of the
 * Action names; an unknown name or a null intent makes valueOf throw, and the exception is only
 * logged.
 */
package com.android.launcher3.tools;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.crashlytics.android.Crashlytics;
import com.ixvonix.lib.ToolNotificationManager;
import com.ixvonix.lib.WifiUtils;

/** Runs the tools notification's switches: the flashlight and wifi, by the intent's action. */
public class ToolService extends Service {

    public enum Action {
        NOTIFICATION_FLASH_ON, NOTIFICATION_FLASH_OFF, NOTIFICATION_WIFI_ON, NOTIFICATION_WIFI_OFF
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        try {
            switch (Action.valueOf(action)) {
                case NOTIFICATION_FLASH_ON:
                case NOTIFICATION_FLASH_OFF:
                    // Both flash actions share this branch, so the action name decides whether the
                    // torch goes on or off.
                    boolean on = Action.NOTIFICATION_FLASH_ON.name().equals(action);
                    CameraManager camera = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
                    // Uses the first camera id; an empty list throws here and falls into the catch
                    // below.
                    camera.setTorchMode(camera.getCameraIdList()[0], on);
                    ToolNotificationManager.getInstance().setFlashOn(on);
                    break;
                case NOTIFICATION_WIFI_ON:
                case NOTIFICATION_WIFI_OFF:
                    WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    wifi.setWifiEnabled(Action.NOTIFICATION_WIFI_ON.name().equals(action));
                    // The notification gets the state read back from the device rather than the
                    // requested one, so it matches what the device reports.
                    ToolNotificationManager.getInstance().setWifiOn(WifiUtils.isWifiEnabled(this));
                    break;
            }
        } catch (Exception e) {
            // no such action, no camera or no wifi: nothing changes
            Crashlytics.logException(e);
        }
        // Stops only for this startId, and START_NOT_STICKY keeps the system from recreating the
        // service just to redeliver nothing.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
