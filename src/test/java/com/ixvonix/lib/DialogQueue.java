package com.ixvonix.lib;

import org.robolectric.shadows.ShadowLooper;

/**
 * The launcher's dialog queue is one per process and outlives a test: a test that shows dialogs starts
 * with it empty, with no dialog, and no pending show, that an earlier test left.
 */
public final class DialogQueue {
    private DialogQueue() {
    }

    public static void clear() {
        LauncherDialogController controller = LauncherDialogController.COMPANION.getInstance();
        controller.clearActiveDialogRef();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        controller.clearActiveDialogRef();
    }
}
