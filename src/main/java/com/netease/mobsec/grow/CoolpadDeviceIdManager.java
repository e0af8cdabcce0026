/*
 * Client-side binder proxy for a remote service that returns an identifier string for a given
 * package name. Stub only nests Proxy. A caller wraps a connected IBinder in Proxy and calls
 * getIdForPackage, which marshals the package name, makes one blocking transaction and returns the
 * reply string.
 */
package com.netease.mobsec.grow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface CoolpadDeviceIdManager extends IInterface {

    public static abstract class Stub extends Binder implements CoolpadDeviceIdManager {

        public static class Proxy implements CoolpadDeviceIdManager {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public String getIdForPackage(String packageName) throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken("com.coolpad.deviceidsupport.IDeviceIdManager");
                    parcelObtain.writeString(packageName);
                    // Code 4 and the layout (token, then one string) must match what the remote
                    // side reads. Flag 0 makes the call wait for the reply.
                    this.remote.transact(4, parcelObtain, parcelObtain2, 0);
                    parcelObtain2.readException();
                    return parcelObtain2.readString();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }
    }

    String getIdForPackage(String packageName) throws RemoteException;
}
