/*
 * Binder proxy for a remote open-identifier service. Proxy.getOpenId writes three strings after
 * the interface token, runs transaction 1 synchronously and returns the string in the reply.
 */
package com.netease.mobsec.grow;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface HeytapOpenIdService extends IInterface {

    public static abstract class Stub extends Binder implements HeytapOpenIdService {

        public static class Proxy implements HeytapOpenIdService {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public Proxy(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public String getOpenId(String str, String str2, String str3) throws RemoteException {
                Parcel parcelObtain = Parcel.obtain();
                Parcel parcelObtain2 = Parcel.obtain();
                try {
                    parcelObtain.writeInterfaceToken("com.heytap.openid.IOpenID");
                    // The three arguments are written in parameter order, which is the order the
                    // remote side reads them in; swapping them changes which value it sees.
                    parcelObtain.writeString(str);
                    parcelObtain.writeString(str2);
                    parcelObtain.writeString(str3);
                    this.remote.transact(1, parcelObtain, parcelObtain2, 0);
                    // Rethrows any exception the remote side wrote into the reply before the
                    // string is read.
                    parcelObtain2.readException();
                    return parcelObtain2.readString();
                } finally {
                    parcelObtain2.recycle();
                    parcelObtain.recycle();
                }
            }
        }
    }

    String getOpenId(String str, String str2, String str3) throws RemoteException;
}
