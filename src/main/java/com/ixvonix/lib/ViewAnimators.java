/*
 * Builds ObjectAnimators that take a view's alpha or Y translation from its current value to the
 * given one; they come back unstarted, for the caller to configure and start.
 */
package com.ixvonix.lib;

import android.animation.ObjectAnimator;
import android.view.View;

/** Animators of one view property to a value. */
public final class ViewAnimators {
    private ViewAnimators() {
    }

    public static ObjectAnimator ofAlpha(View view, float alpha) {
        return ObjectAnimator.ofFloat(view, View.ALPHA, alpha);
    }

    public static ObjectAnimator ofTranslationY(View view, float translationY) {
        return ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, translationY);
    }
}
