/*
 * Binder glue for a device-identifier service, laid out like generated AIDL code. DeviceIdStub
 * dispatches incoming transaction codes 1 to 5 to the five interface methods on the serving side.
 * DeviceIdProxy packs the same codes and arguments into Parcels on the calling side. asInterface
 * returns the local object when queryLocalInterface finds a matching one, and wraps the binder in
 * a proxy otherwise. Both sides must agree on the descriptor string and on the numbering: 1 device
 * id, 2 udid, 3 isSupported, 4 property by key, 5 property by name.
 */
package com.xiaomi.onetrack.deviceid;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface DeviceIdInterface extends IInterface {
    String getDeviceId() ;

    String getPropertyByName(String propertyName);

    String getPropertyByKey(String propertyKey);

    String getUdid();

    boolean isSupported();

    abstract class DeviceIdStub extends Binder implements DeviceIdInterface {
        public static DeviceIdInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A null result, or a local object that is not a DeviceIdInterface, leads to a proxy,
            // so calls then go through binder transactions.
            IInterface localInterface = obj.queryLocalInterface("com.zui.deviceidservice.IDeviceidInterface");

            if (localInterface == null || !(localInterface instanceof DeviceIdInterface)) {
                return new DeviceIdProxy(obj);
            }
            return (DeviceIdInterface) localInterface;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the same string that the other
                // codes enforce.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.zui.deviceidservice.IDeviceidInterface");
                    return true;
                case 1:
                    // enforceInterface checks that the caller wrote the matching token first; a
                    // mismatch throws before any method runs.
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    String deviceId = getDeviceId();
                    reply.writeNoException();
                    reply.writeString(deviceId);
                    return true;
                case 2:
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    String udid = getUdid();
                    reply.writeNoException();
                    reply.writeString(udid);
                    return true;
                case 3:
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    // Booleans travel as an int, 1 for true and 0 for false, and the proxy reads
                    // them back with a nonzero test.
                    int isSupported = isSupported() ? 1 : 0;
                    reply.writeNoException();
                    reply.writeInt(isSupported);
                    return true;
                case 4:
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    // Codes 4 and 5 read one string argument after the token, in the order the
                    // proxy writes it.
                    String propertyByKey = getPropertyByKey(data.readString());
                    reply.writeNoException();
                    reply.writeString(propertyByKey);
                    return true;
                case 5:
                    data.enforceInterface("com.zui.deviceidservice.IDeviceidInterface");
                    String propertyByName = getPropertyByName(data.readString());
                    reply.writeNoException();
                    reply.writeString(propertyByName);
                    return true;
                default:
                    // Unknown codes get Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class DeviceIdProxy implements DeviceIdInterface {
            private IBinder binder;

            public DeviceIdProxy(IBinder binder) {
                this.binder = binder;
            }

            @Override
            public String getDeviceId() {
                // Each proxy call obtains two Parcels and recycles both in finally, whether the
                // transaction succeeds or throws. Any exception, including a remote one rethrown
                // by readException, is printed and turned into a null result.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    binder.transact(1, data, reply, 0);
                    // readException must come before the payload because the stub writes the
                    // no-exception marker ahead of the value.
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getPropertyByName(String propertyName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // The argument follows the token, matching the read order in onTransact case
                    // 5.
                    data.writeString(propertyName);
                    binder.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                // Starts false. Recycling happens in both try and catch rather than in finally,
                // and Throwable is caught without printing, so any failure simply yields false.
                boolean supported = false;
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    binder.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        supported = true;
                    }
                    reply.recycle();
                    data.recycle();
                } catch (Throwable e) {
                    reply.recycle();
                    data.recycle();
                }
                return supported;
            }

            @Override
            public String getPropertyByKey(String propertyKey) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    data.writeString(propertyKey);
                    binder.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public String getUdid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.zui.deviceidservice.IDeviceidInterface");
                    // Code 2 maps to getUdid on the stub side, not to property lookup.
                    binder.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
