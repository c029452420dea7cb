/*
 * Holds a unit of work tied to an Activity, which subclasses run through dispatch. If shouldWait
 * returns true, the callback gets the task straight away; otherwise onPrepare receives the
 * callback and decides when to report. The Activity is held only weakly, so getActivity can return
 * null once it is collected. A ResumeMode, Continue by default, is stored for callers to read.
 */
package com.ixvonix.lib;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public class ActivityTask {
    @NonNull
    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    @NonNull
    private ResumeMode resumeMode = ResumeMode.Continue;

    private String message = null;

    public ActivityTask() {

    }

    public ActivityTask(String message) {

    }

    public ActivityTask setActivity(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        return this;
    }

    public ActivityTask setResumeMode(@NonNull ResumeMode resumeMode) {
        this.resumeMode = resumeMode;
        return this;
    }

    public ResumeMode getResumeMode() {
        return resumeMode;
    }

    public Activity getActivity() {
        return activityRef.get();
    }

    /**
     * Final, so every subclass keeps this branch. In the base class shouldWait is false and
     * onPrepare does nothing, so the callback is reached only when a subclass overrides one of
     * them.
     */
    public final void dispatch(@Nullable Callback2 callback2) {
        if (shouldWait()) {
            notifyCallback(callback2);
        }
        else {
            onPrepare(callback2);
        }
    }

    public boolean shouldWait() {
        return false;
    }

    public void onPrepare(@Nullable final Callback2 callback2) {

    }

    public void notifyCallback(final @Nullable Callback2 callback2) {
        if (callback2 != null) {
            callback2.onResult(this);
        }
    }

    @Override
    public String toString() {
        return super.toString();
    }

    public enum ResumeMode {
        None(0),
        Continue(1),
        WaitUntilActivityResume(2);

        ResumeMode(int code) {
            this.code = code;
        }

        private int code;

        /**
         * Linear search over values(): fromCode(2) yields WaitUntilActivityResume, and any code
         * other than 0, 1 or 2 yields null.
         */
        @Nullable
        public static ResumeMode fromCode(int code) {
            for (ResumeMode mode : values()) {
                if (mode.code == code) return mode;
            }
            return null;
        }
    }

    public interface Callback2 {
        void onResult(@NonNull ActivityTask activityTask);
    }
}
