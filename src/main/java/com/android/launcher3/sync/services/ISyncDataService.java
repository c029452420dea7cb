/*
 * Defines a Binder IPC contract for two sync-status queries: whether syncing is in progress and
 * how many items are pending. On the service side, Stub turns each incoming transaction code into
 * a call to its own abstract methods and writes the result into the reply parcel. On the client
 * side, Proxy writes the interface token, sends the matching code and reads the result back in the
 * same order. asInterface picks the local object when caller and service share a process and a
 * Proxy otherwise. A process-wide default implementation, set once through setDefaultImpl, answers
 * a call when the remote transact returns false.
 */
package com.android.launcher3.sync.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ISyncDataService extends IInterface
{
    boolean isSyncing() throws RemoteException;

    int getPendingCount() throws RemoteException;

    public abstract static class Stub extends Binder implements ISyncDataService
    {
        /**
         * Token that Proxy writes first and Stub checks with enforceInterface, so both ends must
         * use the same string.
         */
        private static final String DESCRIPTOR = "com.android.launcher3.sync.services.ISyncDataService";
        /**
         * Transaction codes must match on both ends. Numbering starts at 1, the value of
         * IBinder.FIRST_CALL_TRANSACTION.
         */
        static final int TRANSACTION_isSyncing = 1;
        static final int TRANSACTION_getPendingCount = 2;

        public Stub()
        {
            // Registers this object under the descriptor so that queryLocalInterface in the same
            // process returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ISyncDataService asInterface(final IBinder binder) {
            // A null binder gives a null interface rather than a Proxy around null.
            if (binder == null) {
                return null;
            }
            // If the object lives in this process, calls skip parceling entirely. Only a remote
            // binder is wrapped in a Proxy.
            final IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && queryLocalInterface instanceof ISyncDataService) {
                return (ISyncDataService)queryLocalInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags) throws RemoteException {
            switch (code) {
                default: {
                    // Codes this interface does not know go to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
                // Interface descriptor query
                case IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isSyncing: {
                    // Throws if the caller's token is not this descriptor, so a parcel meant for
                    // another interface is never read as this one.
                    data.enforceInterface(DESCRIPTOR);
                    final boolean syncing = this.isSyncing();
                    // The no-exception marker must come before the value, because Proxy calls
                    // readException before readInt. The boolean goes out as 1 or 0.
                    reply.writeNoException();
                    reply.writeInt(syncing ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getPendingCount: {
                    data.enforceInterface(DESCRIPTOR);
                    final int pendingCount = this.getPendingCount();
                    reply.writeNoException();
                    reply.writeInt(pendingCount);
                    return true;
                }
            }
        }

        public static boolean setDefaultImpl(final ISyncDataService sInstance) {
            // The default can be set only once: a second call, or a null argument, leaves it
            // unchanged and returns false.
            if (Proxy.sInstance != null || sInstance == null) {
                return false;
            }
            Proxy.sInstance = sInstance;
            return true;
        }

        public static ISyncDataService getDefaultImpl() {
            return Proxy.sInstance;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        static class Proxy implements ISyncDataService
        {
            private IBinder remote;
            /**
             * Static, so all Proxy instances share one fallback.
             */
            public static ISyncDataService sInstance;

            Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSyncing() throws RemoteException {
                boolean result = false;
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // A false result from transact means the remote did not handle the code. In
                    // that case the registered default, if any, answers instead.
                    if (!this.remote.transact(Stub.TRANSACTION_isSyncing, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSyncing();
                    }
                    reply.readException();
                    // Any nonzero int counts as true, matching the 1 or 0 that Stub writes.
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                }
                finally {
                    // Both parcels go back to the pool in finally, including on the early default
                    // return and when readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getPendingCount() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.remote.transact(Stub.TRANSACTION_getPendingCount, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPendingCount();
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Fixed answers with no remote side: not syncing, nothing pending and a null binder.
     */
    class DefaultImpl implements ISyncDataService
    {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public boolean isSyncing() throws RemoteException {
            return false;
        }

        @Override
        public int getPendingCount() throws RemoteException {
            return 0;
        }
    }
}
