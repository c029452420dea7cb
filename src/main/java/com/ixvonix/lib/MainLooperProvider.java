/*
 * Supplies the application's main thread looper to LooperProvider instead of creating a new one.
 */
package com.ixvonix.lib;

import android.os.Looper;
import android.support.annotation.NonNull;

public class MainLooperProvider extends LooperProvider {
    @NonNull
    @Override
    protected Looper createLooper() {
        return Looper.getMainLooper();
    }
}
