package com.ixvonix.lib;

import android.os.Looper;

/** Gives the looper that a piece of work runs on. */
public abstract class LooperProvider {
    private Looper looper;

    protected abstract Looper createLooper();

    public synchronized Looper getLooper() {
        if (looper == null) {
            looper = createLooper();
        }
        return looper;
    }
}
