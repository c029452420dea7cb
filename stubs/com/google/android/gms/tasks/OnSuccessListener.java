// Stand-in for Google Play services Tasks: OnSuccessListener, hears of a task's success.
package com.google.android.gms.tasks;

/** Hears of a task's result when it succeeds. */
public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
