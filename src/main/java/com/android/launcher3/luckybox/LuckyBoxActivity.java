/*
 * Runs a spinning prize wheel. Each spin animates the wheel's rotation from its current angle to a
 * target angle. When the animation ends, the helper maps that angle to a result, which opens the
 * recommended-theme screen or shows the loaded ad in one of three ways. Showing an ad releases it
 * and starts loading the next one. A recommended-theme screen that returns the auto-rotate flag
 * triggers another spin.
 */
package com.android.launcher3.luckybox;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.android.launcher3.FullScreenAdActivity;
import com.ixvonix.lib.BaseActivity;
import com.ixvonix.lib.LuckyBoxAdLoader;
import com.ixvonix.lib.LuckyBoxHelper;
import com.launcher.themes.livewallpaper.R;

import java.util.Random;

/**
 * The lucky box: a wheel of gifts. A spin stops at random while an ad is ready, else at the special
 * gift; the gift under the stop angle is the recommended theme or the ad.
 */
public class LuckyBoxActivity extends BaseActivity {
    private static final int REQUEST_RECOMMEND_THEME = 1;
    private static final int ROTATE_DEGREE_BASE = 1440;
    private static final long SPIN_MS = 3000;

    private final Random random = new Random();
    private View wheel;
    private View spinButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_box);
        wheel = findViewById(R.id.lucky_box_wheel);
        spinButton = findViewById(R.id.lucky_box_spin);
        spinButton.setOnClickListener(v -> spin());
        // Theme preparation and ad loading start at creation, before any spin.
        LuckyBoxHelper.INSTANCE.prepareRecommendTheme();
        LuckyBoxAdLoader.INSTANCE.loadAd();
    }

    private void spin() {
        // Re-enabled only when the animation ends, so another tap cannot start an overlapping
        // spin.
        spinButton.setEnabled(false);
        float start = wheel.getRotation();
        // With an ad loaded, the target is four full turns plus a random 0-359 degrees: from 30, a
        // draw of 100 gives 1570. Without one, the helper picks the angle.
        final float end = LuckyBoxAdLoader.INSTANCE.isLoaded()
                ? start + ROTATE_DEGREE_BASE + random.nextInt(360)
                : LuckyBoxHelper.INSTANCE.getRandomSpecialGiftDegree(start, ROTATE_DEGREE_BASE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(wheel, View.ROTATION, start, end).setDuration(SPIN_MS);
        // Decelerating over SPIN_MS slows the wheel to a stop at the target.
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                spinButton.setEnabled(true);
                // end is the unwrapped angle, so the helper can receive values well above 360.
                showGift(LuckyBoxHelper.INSTANCE.getLuckyBoxResult(end));
            }
        });
        animator.start();
    }

    private void showGift(LuckyBoxHelper.LuckyBoxResult result) {
        LuckyBoxAdLoader loader = LuckyBoxAdLoader.INSTANCE;
        // Without a loaded ad, every result falls back to the recommended theme.
        if (result == LuckyBoxHelper.LuckyBoxResult.RECOMMEND_THEME || !loader.isLoaded()) {
            startActivityForResult(LuckyBoxRecommendThemeActivity.Companion.newIntent(this), REQUEST_RECOMMEND_THEME);
            return;
        }
        if (loader.getLoadedType() == LuckyBoxAdLoader.TYPE_ADX_INTERSTITIAL) {
            startActivity(LuckyBoxAdxAdActivity.Companion.getNewIntent(this, loader.getLoadedAdId()));
        } else if (loader.getLoadedType() == LuckyBoxAdLoader.TYPE_ADX_NATIVE) {
            ViewGroup container = findViewById(R.id.lucky_box_ad_container);
            container.removeAllViews();
            // A native ad is shown in place, replacing whatever the container held.
            container.addView((View) loader.getCachedAd());
        } else {
            startActivity(FullScreenAdActivity.createIntent(this, loader.getLoadedAdId(), "lucky_box_ad", (Intent) null));
        }
        // The next spin gets a fresh ad.
        loader.release();
        loader.loadAd();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result carrying the auto-rotate extra set to true spins again; any other
        // return leaves the wheel still.
        if (requestCode == REQUEST_RECOMMEND_THEME && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("extra_auto_rotate_spinner", false)) {
            spin();
        }
    }
}
