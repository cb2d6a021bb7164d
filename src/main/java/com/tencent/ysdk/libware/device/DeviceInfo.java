/*
 * Supplies device identifiers. getAndroidId reads Settings.Secure on each call. The OAID is
 * fetched by fetchOaid and cached in a volatile field, which getOaid returns. fetchOaid binds a
 * system identifier service, reads the id on a pool thread when the service connects, then
 * unbinds. Callers see "" until that read finishes, and "" stays when no service binds.
 */
package com.tencent.ysdk.libware.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.provider.Settings;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.xiaomi.onetrack.deviceid.OpenDeviceIdentifierService;

/**
 * Device identifiers: the Android ID, and the OAID read from the open device identifier service.
 */
public class DeviceInfo {
    /**
     * Volatile because a pool thread writes it and any thread may read it.
     */
    private static volatile String oaid = "";

    public static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A missing Android ID becomes "".
        return androidId == null ? "" : androidId;
    }

    /** "" until fetchOaid has read one. */
    public static String getOaid() {
        return oaid;
    }

    /** Binds the service and reads the OAID off the main thread, kept only when tracking is enabled. */
    public static void fetchOaid() {
        final Context context = YsdkManager.getInstance().getAppContext();
        // The intent names its package, because bindService rejects implicit intents on current
        // Android.
        Intent intent = new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid");
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, final IBinder service) {
                // onServiceConnected runs on the main thread, so the binder calls move to the
                // pool.
                ThreadManager.getInstance().execute(() -> {
                    OpenDeviceIdentifierService identifier = new OpenDeviceIdentifierService.OpenDeviceIdentifierProxy(service);
                    // The id is stored only when a binder arrived and tracking is enabled;
                    // otherwise oaid keeps its earlier value, "" at first.
                    if (service != null && identifier.isTrackingEnabled()) {
                        String id = identifier.getOpenDeviceId();
                        oaid = id == null ? "" : id;
                    }
                    Logger.info("YSDK", "OAID: " + oaid);
                    // Here this is the ServiceConnection, since a lambda does not rebind this.
                    // Unbinding after the single read releases the service.
                    context.unbindService(this);
                });
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        try {
            // False means no matching service on the device, so nothing is bound and oaid stays
            // "".
            if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
                Logger.info("YSDK", "no OAID service on this device");
            }
        } catch (SecurityException e) {
            Logger.warn("YSDK", "OAID service not bound: " + e);
        }
    }
}
