package com.ixvonix.lib;

import java.util.ArrayList;
import java.util.List;

/** A group of sync tasks, kept in SyncManager under its id. */
public class SyncGroup {
    private final List<SyncTask> tasks = new ArrayList<>();

    public List<SyncTask> getTasks() {
        return tasks;
    }
}
