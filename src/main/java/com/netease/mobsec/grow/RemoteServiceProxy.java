/*
 * Client-side Binder proxy: each call writes the interface token and arguments into a data parcel,
 * sends it under a transaction code and reads the reply. fetchId uses code 1 and returns a string;
 * setFlag uses code 2 and returns a boolean.
 */
package com.netease.mobsec.grow;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class RemoteServiceProxy implements IInterface {

    public final IBinder remote;

    public RemoteServiceProxy(IBinder binder) {
        this.remote = binder;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    // 调用远程服务（transaction = 1），读取返回的字符串
    public String fetchId() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // 写入接口描述符（标识调用哪个 AIDL 接口）
            data.writeInterfaceToken(DeviceIdHelper.decodeTag(new char[]{}, ""));
            // 远程调用 transaction = 1
            remote.transact(1, data, reply, 0);
            // 处理异常
            reply.readException();
            // 读取字符串返回
            return reply.readString();
        } finally {
            // 回收资源
            reply.recycle();
            // Both parcels came from the pool via obtain and go back on every path, including
            // remote failures.
            data.recycle();
        }
    }

    // 把布尔值传给远程服务（transaction = 2），返回远程的布尔结果
    public boolean setFlag(boolean deviceLimitEnabled) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // 写入接口描述符
            data.writeInterfaceToken(DeviceIdHelper.decodeTag(new char[]{}, ""));
            // 将布尔值转为 int 写入（0 或 1）
            data.writeInt(deviceLimitEnabled ? 1 : 0);
            // 远程调用 transaction = 2
            remote.transact(2, data, reply, 0);
            // 处理异常
            reply.readException();
            // 读取返回值（true/false）
            return reply.readInt() != 0;
        } finally {
            // 回收资源
            reply.recycle();
            data.recycle();
        }
    }
}
