/*
 * Binder proxy with one call, getIdentifier, which sends no arguments beyond the interface token,
 * runs transaction 2 and reads back a single string.
 */
package com.netease.mobsec.grow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IdentifierService extends IInterface {

    public static abstract class Stub extends Binder implements IdentifierService {

        /**
         * Proxy keeps the IBinder it was given and returns it from asBinder, so the same binder
         * can be handed back to framework code.
         */
        public static class Proxy implements IdentifierService {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public String getIdentifier() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken("");
                    // Code 2 selects the remote method. A RemoteException from transact propagates
                    // after the finally block recycles both parcels.
                    this.remote.transact(2, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    return parcelObtain2.readString();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }
    }

    String getIdentifier() throws RemoteException;
}
