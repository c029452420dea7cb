/*
 * Binds the sync service and talks to it through its AIDL proxy, as a client would. The test
 * checks what that client sees before and after groups are put into SyncManager's shared group
 * table.
 */
package com.android.launcher3.sync.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.RemoteException;
import android.util.SparseArray;

import com.ixvonix.lib.SyncGroup;
import com.ixvonix.lib.SyncManager;
import com.ixvonix.lib.SyncTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    @Test
    public void boundServiceCountsThePendingTasks() throws RemoteException {
        SyncService service = Robolectric.buildService(SyncService.class).create().get();
        ISyncDataService client = new ISyncDataService.Stub.Proxy(service.onBind(new Intent()));
        assertFalse(client.isSyncing());
        assertEquals(0, client.getPendingCount());

        SparseArray<SyncGroup> groups = SyncManager.getInstance().getSyncGroups();
        SyncGroup first = new SyncGroup();
        first.getTasks().add(new SyncTask());
        first.getTasks().add(new SyncTask());
        SyncGroup second = new SyncGroup();
        second.getTasks().add(new SyncTask());
        // The expected count covers non-null tasks only: two in group 3, one in group 8 and none
        // for the null group 9, which gives 3.
        second.getTasks().add(null);
        groups.put(3, first);
        groups.put(8, second);
        groups.put(9, null);
        try {
            assertTrue(client.isSyncing());
            assertEquals(3, client.getPendingCount());
        } finally {
            // The table belongs to the SyncManager singleton, so it is emptied even when an
            // assertion fails, leaving it clean for other tests.
            groups.clear();
        }
    }
}
