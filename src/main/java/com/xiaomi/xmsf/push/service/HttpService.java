/*
 * Binder interface that passes a URL string and a parameter Map to sendRequest in another process
 * and returns its string result. HttpServiceStub unpacks transaction code 1 into a sendRequest
 * call and writes the result back. The private HttpServiceProxy writes the same two values in the
 * same order. asInterface returns a local HttpService when queryLocalInterface finds one, and a
 * proxy otherwise.
 */
package com.xiaomi.xmsf.push.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

public interface HttpService extends IInterface {
    String sendRequest(String url, Map params) throws RemoteException;

    abstract class HttpServiceStub extends Binder implements HttpService {
        public static HttpService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface queryLocalInterface = obj.queryLocalInterface("com.xiaomi.xmsf.push.service.IHttpService");
            if (queryLocalInterface == null || !(queryLocalInterface instanceof HttpService)) {
                return new HttpServiceProxy(obj);
            }
            return (HttpService) queryLocalInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String url;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.xiaomi.xmsf.push.service.IHttpService");
                    return true;
                case 1:
                    data.enforceInterface("com.xiaomi.xmsf.push.service.IHttpService");
                    url = data.readString();
                    // readHashMap needs a class loader to rebuild the values, and the stub's own
                    // loader is used, so the value types must be loadable there.
                    Map params = data.readHashMap(getClass().getClassLoader());
                    String response = sendRequest(url, params);
                    reply.writeNoException();
                    reply.writeString(response);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class HttpServiceProxy implements HttpService {
            private IBinder remote;

            HttpServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String sendRequest(String url, Map params) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Unlike the device-id proxies, this one catches nothing: a RemoteException, or a
                // remote exception rethrown by readException, reaches the caller, while finally
                // still recycles both Parcels.
                try {
                    data.writeInterfaceToken("com.xiaomi.xmsf.push.service.IHttpService");
                    data.writeString(url);
                    // writeMap here pairs with readHashMap in the stub, so the map may hold only
                    // values a Parcel can write.
                    data.writeMap(params);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
