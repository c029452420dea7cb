package com.android.launcher3.lockscreen.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.launcher.themes.livewallpaper.R;

/** The unlock hint: an arrow and the "swipe to unlock" tips, with a first-run guide animation. */
public class UnLockGuideView extends LinearLayout {

    public UnLockGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private View tips() {
        return findViewById(R.id.unlock_tips);
    }

    private View arrow() {
        return findViewById(R.id.unlock_arrow);
    }

    /** Readies the first-run guide: the arrow shows, the tips wait. */
    public void prepare() {
        arrow().setVisibility(VISIBLE);
        tips().setAlpha(0f);
    }

    public void setUnLockTipsViewAlpha(float alpha) {
        tips().setAlpha(alpha);
    }

    public void setUnLockArrowStableVisibility(int visibility) {
        arrow().setVisibility(visibility);
    }

    public void showTips() {
        tips().animate().alpha(1f).start();
    }

    public void hideTips() {
        tips().animate().alpha(0f).start();
    }

    /** The first-run guide: the arrow slides the way to swipe, then the tips show. */
    public void startGuide() {
        arrow().setTranslationX(0);
        arrow().animate().translationX(-getWidth() / 4f).setDuration(600).withEndAction(new Runnable() {
            @Override
            public void run() {
                arrow().setTranslationX(0);
                showTips();
            }
        }).start();
    }
}
