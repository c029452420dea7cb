/*
 * Posts a reminder notification to make this app the default home screen, unless Launcher already
 * is the default. On each broadcast it checks the default and makes sure the notification channel
 * exists on Android O and newer. It then posts a notification whose tap opens
 * SetAsDefaultFullScreenActivity in a new task and dismisses the notification.
 */
package com.android.launcher3.launchscreen.setasdefault.receiver;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.android.launcher3.Launcher;
import com.android.launcher3.SetAsDefaultFullScreenActivity;
import com.ixvonix.lib.SetAsDefaultHelper;
import com.launcher.themes.livewallpaper.R;

/** The set-as-default reminder's alarm: unless this launcher became the default, it posts the reminder. */
public class SetAsDefaultNotifierReceiver extends BroadcastReceiver {
    /**
     * With a fixed id, a repeated broadcast replaces the earlier reminder instead of adding a
     * second one.
     */
    public static final int NOTIFICATION_ID = 1002;
    private static final String CHANNEL_ID = "SetAsDefault";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SetAsDefaultHelper.isDefaultLauncher(context, new ComponentName(context, Launcher.class))) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26. Creating the same channel id again
            // does not add a second channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_DEFAULT));
        }
        // NEW_TASK is needed because the activity is started from a receiver, not from an
        // activity.
        Intent guide = new Intent(context, SetAsDefaultFullScreenActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String appName = context.getString(R.string.app_name);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across posts and
        // updates it in place.
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification_small_icon)
                .setContentTitle(context.getString(R.string.set_kika_launcher_as_default, appName))
                .setContentIntent(PendingIntent.getActivity(context, 0, guide, PendingIntent.FLAG_UPDATE_CURRENT))
                .setAutoCancel(true)
                .build());
    }
}
