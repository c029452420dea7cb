/*
 * A fragment whose whole view is one TextView stating whether this app's package is among the
 * enabled notification listeners. Tapping it opens the system's notification-access settings, and
 * the text is recomputed on each resume, so coming back from those settings shows the new state.
 */
package com.ixvonix.lib;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationManagerCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.launcher.themes.livewallpaper.R;

/**
 * The notification cleaner's state: on while the app may read notifications. A tap opens the
 * system's notification-access settings.
 */
public abstract class CleanerActiveBase extends Fragment {

    public abstract String getName();

    public abstract String getKey();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView state = new TextView(inflater.getContext());
        state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
            }
        });
        return state;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume rather than once in onCreateView, because the user may grant or
        // revoke access in the settings screen and return; getView is the TextView built in
        // onCreateView.
        boolean active = NotificationManagerCompat.getEnabledListenerPackages(getContext()).contains(getContext().getPackageName());
        ((TextView) getView()).setText(active ? R.string.notification_cleaner_active : R.string.notification_cleaner_inactive);
    }
}
