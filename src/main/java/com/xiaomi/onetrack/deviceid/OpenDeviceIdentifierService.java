/*
 * Caller-side proxy for an open device identifier service reached over Binder: code 1 fetches the
 * identifier string and code 2 the tracking flag. No serving side is defined here; the proxy only
 * wraps a binder passed to its constructor.
 */
package com.xiaomi.onetrack.deviceid;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public interface OpenDeviceIdentifierService extends IInterface {
    String getOpenDeviceId();

    boolean isTrackingEnabled();

    final class OpenDeviceIdentifierProxy implements OpenDeviceIdentifierService {
        private IBinder remote;

        public OpenDeviceIdentifierProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOpenDeviceId() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // Failures are printed and leave result null; the Parcels are recycled after the try,
            // which always runs because Throwable is caught.
            String result = null;
            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                result = reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return result;
        }

        @Override
        public boolean isTrackingEnabled() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            // Starts false and keeps that value if the transaction fails, since the catch is
            // silent; a reply int of 0 sets it to true.
            boolean result = false;
            try {
                data.writeInterfaceToken("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                this.remote.transact(2, data, reply, 0);
                reply.readException();
                if (reply.readInt() == 0) {
                    result = true;
                }
            } catch (Throwable e) {
            }
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
