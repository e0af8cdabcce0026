/*
 * Binder proxy for a remote service with two calls: isSupported runs transaction 2 and turns the
 * reply's int into a boolean, and getOpenDeviceId runs transaction 1 and returns a string. The
 * proxy enforces no order between them; each is an independent blocking transaction with its own
 * pair of parcels.
 */
package com.netease.mobsec.grow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenDeviceIdentifierService extends IInterface {

    public static abstract class Stub extends Binder implements OpenDeviceIdentifierService {

        public static class Proxy implements OpenDeviceIdentifierService {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public boolean isSupported() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                boolean supported = false;
                try {
                    parcelObtain.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    this.remote.transact(2, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    // Any non-zero int counts as supported: 1 gives true, and 0 leaves the default
                    // false.
                    if (parcelObtain2.readInt() != 0) {
                        supported = true;
                    }
                    // Returning inside try still runs the finally block, so both parcels are
                    // recycled before the value reaches the caller.
                    return supported;
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }

            @Override
            public String getOpenDeviceId() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                    // Code 1 here, versus 2 in isSupported, is what routes the call to a different
                    // remote method; the interface token is the same for both.
                    this.remote.transact(1, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    return parcelObtain2.readString();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }
    }

    boolean isSupported() throws RemoteException;

    String getOpenDeviceId() throws RemoteException;
}
