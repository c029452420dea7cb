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
        private static final String DESCRIPTOR = "com.android.launcher3.sync.services.ISyncDataService";
        /**
         * Stub and Proxy must agree on these codes. Renumbering breaks callers that were built
         * with the old values.
         */
        static final int TRANSACTION_isSyncing = 1;
        static final int TRANSACTION_getPendingCount = 2;

        public Stub()
        {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. In the same process the local object is returned directly,
         * with no parceling. Otherwise calls go through a Proxy.
         */
        public static ISyncDataService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface != null && queryLocalInterface instanceof ISyncDataService) {
                return (ISyncDataService)queryLocalInterface;
            }
            return new Proxy(binder);
        }

        @Override
        public boolean onTransact(final int n, final Parcel parcel, final Parcel parcel2, final int n2) throws RemoteException {
            switch (n) {
                default: {
                    return super.onTransact(n, parcel, parcel2, n2);
                }
                // Interface descriptor query
                case 1598968902: {
                    parcel2.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isSyncing: {
                    // Rejects a parcel whose interface token is not DESCRIPTOR. Proxy writes this
                    // token before every call.
                    parcel.enforceInterface(DESCRIPTOR);
                    final boolean syncing = this.isSyncing();
                    // The no-exception header goes before the result, because Proxy calls
                    // readException before reading the value.
                    parcel2.writeNoException();
                    // The boolean travels as an int. Proxy reads any nonzero value as true.
                    parcel2.writeInt((int)(syncing ? 1 : 0));
                    return true;
                }
                case TRANSACTION_getPendingCount: {
                    parcel.enforceInterface(DESCRIPTOR);
                    final int pendingCount = this.getPendingCount();
                    parcel2.writeNoException();
                    parcel2.writeInt(pendingCount);
                    return true;
                }
            }
        }

        /**
         * Only the first non-null implementation is kept. Later calls, or a null argument, return
         * false and change nothing.
         */
        public static boolean setDefaultImpl(final ISyncDataService sInstance) {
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
                boolean b = false;
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    // If transact reports the code as unhandled and a default implementation is
                    // set, the call is answered locally. Otherwise the reply is read.
                    if (!this.remote.transact(Stub.TRANSACTION_isSyncing, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isSyncing();
                    }
                    // Rethrows any exception the remote side wrote in place of a result.
                    obtain2.readException();
                    if (obtain2.readInt() != 0) {
                        b = true;
                    }
                    return b;
                }
                finally {
                    // Both parcels are recycled even on an early return or an exception.
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public int getPendingCount() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (!this.remote.transact(Stub.TRANSACTION_getPendingCount, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getPendingCount();
                    }
                    obtain2.readException();
                    return obtain2.readInt();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
        }
    }

    /**
     * Fallback that reports not syncing, zero pending and no binder.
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
