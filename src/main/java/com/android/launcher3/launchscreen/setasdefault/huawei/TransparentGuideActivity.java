/*
 * Shows the guide card as an activity's whole content. start parcels a Builder into the intent and
 * launches the activity in a new task with no animation. onCreate rebuilds the Builder, inflates
 * the card with createView and logs a show event. Tapping the card's button or close icon, or
 * leaving the screen, finishes it.
 */
package com.android.launcher3.launchscreen.setasdefault.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvonix.lib.AnalyticsHelper;

/** Shows a ScrollAppListView guide over the system settings; it closes on its buttons or when left. */
public class TransparentGuideActivity extends Activity {
    private static final String EXTRA_BUILDER = "scroll_app_listview_builder";

    public static void start(Context context, ScrollAppListView.Builder builder) {
        // NEW_TASK lets a context that is not an activity start it.
        context.startActivity(new Intent(context, TransparentGuideActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .putExtra(EXTRA_BUILDER, builder));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScrollAppListView.Builder builder = getIntent().getParcelableExtra(EXTRA_BUILDER);
        // Without a Builder extra there is nothing to show, so the activity ends at once.
        if (builder == null) {
            finish();
            return;
        }
        setContentView(builder.createView(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }));
        AnalyticsHelper.trackEventAndFlush(this, "SystemLauncherSettingHuawei", "guide", "show", null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing on stop means the guide does not stay once another screen covers it, and a
        // later start builds a fresh one.
        finish();
    }
}
