/*
 * Binder glue for a second device-identifier service with a single call, getDeviceId, on
 * transaction code 1. The stub serves that call and the proxy makes it. The stub attaches itself
 * under the descriptor in its constructor, so queryLocalInterface on a local stub returns it, and
 * asInterface then returns that object without creating a proxy.
 */
package com.xiaomi.onetrack.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdService extends IInterface {
    String getDeviceId();

    abstract class DeviceIdServiceStub extends Binder implements DeviceIdService {
        public DeviceIdServiceStub() {
            attachInterface(this, "com.samsung.android.deviceidservice.IDeviceIdService");
        }

        public DeviceIdService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface localInterface = obj.queryLocalInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            if (localInterface instanceof DeviceIdService) {
                return (DeviceIdService) localInterface;
            }
            return new DeviceIdServiceProxy(obj);
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Only code 1 is served; every other code, including the descriptor query, gets
            // Binder's default handling.
            if (code != 1) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface("com.samsung.android.deviceidservice.IDeviceIdService");
            String deviceId = getDeviceId();
            reply.writeNoException();
            reply.writeString(deviceId);
            return true;
        }
    }

    class DeviceIdServiceProxy implements DeviceIdService {
        private IBinder remote;

        public DeviceIdServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getDeviceId() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // result stays null if the transaction or the read fails. Throwable is caught and
            // printed, so nothing reaches the caller, and the recycling after the try always runs.
            String result = null;
            try {
                data.writeInterfaceToken("com.samsung.android.deviceidservice.IDeviceIdService");
                remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            reply.recycle();
            data.recycle();
            return result;
        }
    }
}
