/*
 * Binder interface for a one-way report: the caller sends a single string under transaction code 1
 * and gets nothing back. StatServiceStub dispatches that code to reportEvent. The private
 * StatServiceProxy sends it with FLAG_ONEWAY and no reply Parcel, and the stub writes nothing in
 * return. asInterface returns a local StatService when one is found, and a proxy otherwise.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface StatService extends IInterface {
    void reportEvent(String response) throws RemoteException;

    abstract class StatServiceStub extends Binder implements StatService {
        public static StatService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A proxy wraps any binder that does not yield a local StatService.
            IInterface iface = obj.queryLocalInterface("com.xiaomi.xmsf.push.service.IStatService");
            if (iface == null || !(iface instanceof StatService)) {
                return new StatServiceProxy(obj);
            }
            return (StatService) iface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.xiaomi.xmsf.push.service.IStatService");
                    return true;
                case 1:
                    data.enforceInterface("com.xiaomi.xmsf.push.service.IStatService");
                    // No writeNoException or reply data follows, which matches the proxy's one-way
                    // call.
                    reportEvent(data.readString());
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class StatServiceProxy implements StatService {
            private IBinder remote;

            StatServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void reportEvent(String packageName) throws RemoteException {
                // Only a data Parcel is obtained because the transaction is sent without a reply
                // Parcel.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IStatService");
                    data.writeString(packageName);
                    // The call returns without waiting, and exceptions on the remote side never
                    // reach the caller.
                    remote.transact(1, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
