/*
 * Callback that receives the animated view when an animation starts, ends or is cancelled.
 */
package com.ixvonix.lib;

import android.view.View;

public interface ViewAnimatorCallback {
    void onCancel(View view);

    void onEnd(View view);

    void onStart(View view);
}
