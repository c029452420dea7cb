package com.android.launcher3;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.launcher.themes.livewallpaper.R;

/** The home screen: the HOME and MAIN activity of the app. */
public class Launcher extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher);
    }
}
