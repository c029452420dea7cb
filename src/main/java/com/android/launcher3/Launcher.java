package com.android.launcher3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.launcher.themes.livewallpaper.R;

/** The home screen: the HOME and MAIN activity of the app. */
public class Launcher extends AppCompatActivity {

    /** Where the home screen was last opened from. */
    public enum LaunchSource {
        LANDING, LANDING_CHOOSE_WALLPAPER, SPLASH, THEME_CENTER
    }

    private static LaunchSource launchSource;

    public static void setLaunchSource(Context context, LaunchSource source, Bundle extras) {
        launchSource = source;
    }

    /** The intent that brings the home screen back, opened from the given source. */
    public static Intent newIntent(Context context, LaunchSource source) {
        setLaunchSource(context, source, null);
        return new Intent(context, Launcher.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
    }
}
