/*
 * A bound service that reports the state of the SyncManager singleton to clients through
 * ISyncDataService. Every bind gets the one binder created in the constructor.
 */
package com.android.launcher3.sync.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.SparseArray;

import com.ixvonix.lib.SyncGroup;
import com.ixvonix.lib.SyncManager;
import com.ixvonix.lib.SyncTask;

import java.util.List;

public class SyncService extends Service
{
    public IBinder onBind(final Intent intent) {
        return binder;
    }
    
    private SyncServiceBinder binder;

    public SyncService() {
        binder = new SyncServiceBinder();
    }

    public class SyncServiceBinder extends ISyncDataService.Stub
    {
        @Override
        public boolean isSyncing() {
            return SyncManager.getInstance().isRunning();
        }

        @Override
        public int getPendingCount() {
            // Counts the non-null tasks across all groups. For example, groups holding [a, null]
            // and [b] give 2. A null or empty group map gives 0.
            final SparseArray<SyncGroup> syncGroups = SyncManager.getInstance().getSyncGroups();
            if (syncGroups != null && syncGroups.size() > 0) {
                int n = 0;
                for (int i = 0; i < syncGroups.size(); ++i) {
                    // Walks by index and looks each key up, because SparseArray keys need not be
                    // contiguous.
                    final SyncGroup syncGroup = syncGroups.get(syncGroups.keyAt(i));
                    if (syncGroup != null) {
                        final List<SyncTask> tasks = syncGroup.getTasks();
                        if (tasks != null && tasks.size() > 0) {
                            for (final SyncTask syncTask : tasks) {
                                if (syncTask != null) {
                                    ++n;
                                }
                            }
                        }
                    }
                }
                return n;
            }
            return 0;
        }
    }
}
