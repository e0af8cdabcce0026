/*
 * Binder proxy whose getOaid call writes only the interface token, invokes transaction 2
 * synchronously and returns the reply's string. Both parcels are recycled whether the call returns
 * or throws.
 */
package com.netease.mobsec.grow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdsSupplier extends IInterface {

    public static abstract class Stub extends Binder implements IdsSupplier {

        public static class Proxy implements IdsSupplier {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public String getOaid() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.android.creator.IdsSupplier");
                    this.remote.transact(2, obtain, obtain2, 0);
                    // readException must come before readString because an AIDL reply begins with
                    // its status header; reading the string first would misread it.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }
    }

    String getOaid() throws RemoteException;
}
