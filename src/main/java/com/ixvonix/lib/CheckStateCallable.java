/*
 * Runs a state check for one resource type of a wallpaper off the main thread. It yields Unit so
 * that the Single has a value to emit when the work is done.
 */
package com.ixvonix.lib;

import android.content.Context;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class CheckStateCallable implements Callable {

    private final DisplacementResourceType resourceType;
    private final DisplacementWallpaperDetail detail;
    private final Context context;

    CheckStateCallable(DisplacementResourceType resourceType, DisplacementWallpaperDetail detail,
            Context context) {
        this.resourceType = resourceType;
        this.detail = detail;
        this.context = context;
    }

    @Override
    public Object call() {
        runStateAction();
        return Unit.INSTANCE;
    }

    public void runStateAction() {
        // Only PREVIEW has an action, so every other type finishes with no work. A null type
        // throws NullPointerException from the switch, which reaches onFail.
        switch (resourceType) {
            case PREVIEW:
                detail.checkPreviewState(context);
                break;
        }
    }
}
