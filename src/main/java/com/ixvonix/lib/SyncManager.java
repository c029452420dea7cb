package com.ixvonix.lib;

import android.util.SparseArray;

/** The sync engine's state: its groups of pending tasks, by group id. It runs while a task is pending. */
public final class SyncManager {
    private static final SyncManager INSTANCE = new SyncManager();

    private final SparseArray<SyncGroup> syncGroups = new SparseArray<>();

    private SyncManager() {
    }

    public static SyncManager getInstance() {
        return INSTANCE;
    }

    public SparseArray<SyncGroup> getSyncGroups() {
        return syncGroups;
    }

    public boolean isRunning() {
        for (int i = 0; i < syncGroups.size(); i++) {
            SyncGroup group = syncGroups.valueAt(i);
            if (group != null && !group.getTasks().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
