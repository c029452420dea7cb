package com.android.launcher3;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.launcher.themes.livewallpaper.R;

/** The home screen: the HOME and MAIN activity of the app. */
public class Launcher extends AppCompatActivity {

    /** Where the home screen was last opened from. */
    public enum LaunchSource {
        LANDING, LANDING_CHOOSE_WALLPAPER, SPLASH
    }

    private static LaunchSource launchSource;

    public static void setLaunchSource(Context context, LaunchSource source, Bundle extras) {
        launchSource = source;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
    }
}
