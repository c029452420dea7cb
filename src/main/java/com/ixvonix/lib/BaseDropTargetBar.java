package com.ixvonix.lib;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.android.launcher3.Launcher;
import com.launcher.themes.livewallpaper.R;

/**
 * A bar of drop targets that fades in while an item is dragged and out when the drag ends. Its
 * child with id drop_target_bar holds the targets.
 */
public abstract class BaseDropTargetBar extends FrameLayout implements DragController.DragListener {
    public static int animationDuration = 175;

    protected View dropTargetBar;
    protected boolean accessibilityEnabled;
    protected AnimatorSet currentAnimation;

    public BaseDropTargetBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        dropTargetBar = findViewById(R.id.drop_target_bar);
        dropTargetBar.setAlpha(0f);
        ViewUtils.updateVisibility(dropTargetBar, accessibilityEnabled);
    }

    /** Registers the bar and its targets with the drag controller. */
    public abstract void setup(Launcher launcher, DragController dragController);

    public abstract void showDropTargets();

    public abstract void hideDropTargets();

    public void enableAccessibleDrag(boolean enable) {
        accessibilityEnabled = enable;
        ViewUtils.updateVisibility(dropTargetBar, enable);
    }

    /** Starts a new animation set of the given duration, ending the one that runs. */
    protected void prepareAnimation(int duration) {
        if (currentAnimation != null) {
            currentAnimation.cancel();
        }
        currentAnimation = new AnimatorSet();
        currentAnimation.setDuration(duration);
    }

    /** Adds a fade of view to alpha to the current set; the view is hidden once faded out. */
    protected void animateAlpha(final View view, float alpha, int duration) {
        if (view.getAlpha() == alpha) {
            return;
        }
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, alpha);
        fade.setDuration(duration);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                ViewUtils.updateVisibility(view, accessibilityEnabled);
            }
        });
        currentAnimation.play(fade);
    }

    @Override
    public void onDragStart(DragSource source, ItemInfo dragInfo, DragOptions options) {
        showDropTargets();
    }

    @Override
    public void onDragEnd() {
        hideDropTargets();
    }
}
