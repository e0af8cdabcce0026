/*
 * Binder proxy whose single call, getDeviceIdentifier, writes the interface token, runs
 * transaction 1 synchronously and returns the reply's string.
 */
package com.netease.mobsec.grow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ZuiDeviceIdService extends IInterface {

    public static abstract class Stub extends Binder implements ZuiDeviceIdService {

        public static class Proxy implements ZuiDeviceIdService {
            /**
             * Holds the binder passed to the constructor; asBinder returns it unchanged.
             */
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public String getDeviceIdentifier() throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    this.remote.transact(1, parcelObtain, parcelObtain2, 0);
                    // Rethrows an exception the remote side reported, so the caller sees it
                    // instead of a string. Otherwise the returned string is null if the remote
                    // side wrote null.
                    parcelObtain2.readException();
                    return parcelObtain2.readString();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }
    }

    String getDeviceIdentifier() throws RemoteException;
}
