package com.android.launcher3;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The start screen: it hands over to the home screen. */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, Launcher.class));
        finish();
    }
}
