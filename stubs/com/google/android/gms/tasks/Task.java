// Stand-in for Google Play services Tasks: Task, the outcome of an asynchronous call.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The outcome of a call that completes later. Success listeners run on the main looper once the task
 * has succeeded: a listener added after that is posted at once.
 */
public final class Task<T> {
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private boolean complete;
    private T result;
    private Exception exception;

    /** A task completed by its maker. */
    public Task() {
    }

    public synchronized Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (complete) {
            if (exception == null) {
                post(listener);
            }
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    /** Completes the task with a result; its success listeners run. */
    public synchronized void setResult(T result) {
        checkOpen();
        this.result = result;
        complete = true;
        for (OnSuccessListener<? super T> listener : successListeners) {
            post(listener);
        }
        successListeners.clear();
    }

    /** Completes the task with a failure; its success listeners never run. */
    public synchronized void setException(Exception exception) {
        checkOpen();
        this.exception = exception;
        complete = true;
        successListeners.clear();
    }

    private void checkOpen() {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    private void post(final OnSuccessListener<? super T> listener) {
        final T value = result;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(value);
            }
        });
    }
}
