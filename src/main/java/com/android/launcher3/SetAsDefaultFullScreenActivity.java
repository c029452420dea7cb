/*
 * Shows the set-as-default guide layout and closes once the user answers. OK asks the system to
 * make this app the default launcher, with "home_pressed" as the source, and then finishes. Cancel
 * only finishes.
 */
package com.android.launcher3;

import android.content.Context;
import android.os.Bundle;

import com.android.launcher3.launchscreen.setasdefault.view.GuideSetupStepSystemCleanedView;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.SetAsDefaultHelper;
import com.launcher.themes.livewallpaper.R;

/** The set-as-default guide as a full screen, opened by a press on the system home button. */
public class SetAsDefaultFullScreenActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before findViewById, and the layout must hold a guide view with
        // this id, or the cast and the listener call fail.
        setContentView(R.layout.guide_set_as_default);
        ((GuideSetupStepSystemCleanedView) findViewById(R.id.guide_set_as_default)).setOnButtonClickedListener(
                new GuideSetupStepSystemCleanedView.onButtonClickedListener() {
                    @Override
                    public void onOkBtnClicked(Context context) {
                        SetAsDefaultHelper.requestDefaultLauncher(SetAsDefaultFullScreenActivity.this, "home_pressed", true);
                        finish();
                    }

                    @Override
                    public void onCancelBtnClicked(Context context) {
                        finish();
                    }
                });
    }
}
