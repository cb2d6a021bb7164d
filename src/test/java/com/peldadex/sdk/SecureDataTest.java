/*
 * Covers four areas. The first is database columns written and read through SecureDbHelper, where
 * one column is encrypted and one is plain. The second is the open device id, read from a bound
 * identifier service and kept only when that service reports tracking as not limited. The third is
 * binder contracts called through their stubs and proxies, with results matching the stub's
 * implementation. The fourth is proxies whose transaction throws: they return null or false, and
 * no "recycle twice" warning may appear in the Parcel log. Service binding uses Robolectric's
 * shadow application, and unbinds are polled because the SDK finishes that work off the main
 * thread.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.db.SecureDbHelper;
import com.xiaomi.onetrack.deviceid.DeviceIdInterface;
import com.xiaomi.onetrack.deviceid.DeviceIdService;
import com.xiaomi.onetrack.deviceid.OpenDeviceIdentifierService;
import com.xiaomi.xmsf.push.service.HttpService;
import com.xiaomi.xmsf.push.service.StatService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SecureDataTest extends SdkTestBase {

    /** A table helper: account names in plain text, tokens encrypted. */
    static class AccountTable extends SecureDbHelper {
        /**
         * The name goes in as plain text and the token through putEncryptedString, so only the
         * token column holds ciphertext.
         */
        static void insert(SQLiteDatabase db, String name, String token) {
            ContentValues values = new ContentValues();
            putString(values, "name", name);
            putEncryptedString(values, "token", token);
            db.insert("account", null, values);
        }

        static String token(SQLiteDatabase db, String name, boolean decrypt) {
            try (Cursor cursor = db.rawQuery("SELECT token FROM account WHERE name = ?", new String[]{name})) {
                cursor.moveToFirst();
                // decrypt chooses between the decrypted value and the raw stored text, which lets
                // the test compare the two.
                return decrypt ? getDecryptedString(cursor, "token") : getStringColumn(cursor, "token");
            }
        }
    }

    @Test
    public void tokensAreEncryptedOnDiskAndReadBackPlain() {
        start(new Intent());
        // Passing null creates an in-memory database that is discarded when closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE account (name TEXT, token TEXT)");

        AccountTable.insert(db, "alice", "secret-token");
        String stored = AccountTable.token(db, "alice", false);
        assertNotEquals("secret-token", stored);
        // The stored token is text in the base64 alphabet and at least 44 characters long, not the
        // 12-character plain token.
        assertTrue(stored, stored.matches("[A-Za-z0-9+/=]{44,}"));
        assertEquals("secret-token", AccountTable.token(db, "alice", true));

        db.execSQL("INSERT INTO account (name, token) VALUES (?, ?)", new Object[]{"bob", "plain token"});
        // A plain value inserted without encryption still reads back unchanged through the
        // decrypting getter.
        assertEquals("plain token", AccountTable.token(db, "bob", true));
        AccountTable.insert(db, "carol", null);
        // A null token read back raw gives the empty string.
        assertEquals("", AccountTable.token(db, "carol", false));
    }

    private static void registerIdentifierService(boolean trackingLimited) {
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Fails any call whose interface token is not this descriptor, so the SDK's proxy
                // must write exactly this token.
                data.enforceInterface("com.uodis.opendevice.aidl.OpenDeviceIdentifierService");
                reply.writeNoException();
                // Transaction code 1 returns the id string; any other code returns the tracking
                // flag, 1 meaning limited.
                if (code == 1) {
                    reply.writeString("oaid-5566");
                } else {
                    reply.writeInt(trackingLimited ? 1 : 0);
                }
                return true;
            }
        };
        // When the SDK binds a service with this action and package, Robolectric connects it to
        // the Binder above.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.uodis.opendevice.OPENIDS_SERVICE").setPackage("com.huawei.hwid"),
                new ComponentName("com.huawei.hwid", "OpenIdsService"), service);
    }

    private static void awaitUnbinds(int count) throws InterruptedException {
        idleMain();
        // Waits up to 100 times 50 ms until at least count connections have been unbound; the
        // count grows within a test, so the second round waits for 2.
        for (int i = 0; i < 100 && shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void oaidIsKeptOnlyWhenTrackingIsEnabled() throws Exception {
        registerIdentifierService(false);
        start(new Intent());
        awaitUnbinds(1);
        // With tracking not limited, the id from the service is kept and returned.
        assertEquals("oaid-5566", YSDKApi.getQImei());

        newProcess();
        registerIdentifierService(true);
        start(new Intent());
        awaitUnbinds(2);
        // With tracking limited, the id is dropped and the empty string is returned.
        assertEquals("", YSDKApi.getQImei());
    }

    @Test
    public void binderContractsRoundTripThroughProxyAndStub() throws RemoteException {
        // Each contract is reached through its asInterface, and every call has to return exactly
        // what the stub implements.
        DeviceIdInterface deviceId = DeviceIdInterface.DeviceIdStub.asInterface(new DeviceIdInterface.DeviceIdStub() {
            public String getDeviceId() { return "device-1"; }
            public String getUdid() { return "udid-1"; }
            public boolean isSupported() { return true; }
            public String getPropertyByKey(String key) { return "key:" + key; }
            public String getPropertyByName(String name) { return "name:" + name; }
            public IBinder asBinder() { return this; }
        });
        assertEquals("device-1", deviceId.getDeviceId());
        assertEquals("udid-1", deviceId.getUdid());
        assertTrue(deviceId.isSupported());
        assertEquals("key:k", deviceId.getPropertyByKey("k"));
        assertEquals("name:n", deviceId.getPropertyByName("n"));

        DeviceIdService.DeviceIdServiceStub idService = new DeviceIdService.DeviceIdServiceStub() {
            public String getDeviceId() { return "device-2"; }
            public IBinder asBinder() { return this; }
        };
        // For a local stub asInterface returns that same object, while a bare Binder gets wrapped
        // in a proxy.
        assertSame(idService, idService.asInterface(idService));
        assertTrue(idService.asInterface(new Binder()) instanceof DeviceIdService.DeviceIdServiceProxy);
        assertEquals("device-2", new DeviceIdService.DeviceIdServiceProxy(idService).getDeviceId());

        HttpService http = HttpService.HttpServiceStub.asInterface(new HttpService.HttpServiceStub() {
            // The map is raw; its value is read with get and joined into the URL.
            public String sendRequest(String url, Map params) { return url + "?q=" + params.get("q"); }
            public IBinder asBinder() { return this; }
        });
        assertEquals("https://push.example/send?q=7", http.sendRequest("https://push.example/send", Map.of("q", "7")));

        List<String> events = new ArrayList<>();
        StatService stat = StatService.StatServiceStub.asInterface(new StatService.StatServiceStub() {
            public void reportEvent(String event) { events.add(event); }
            public IBinder asBinder() { return this; }
        });
        stat.reportEvent("game_start");
        assertEquals(List.of("game_start"), events);
    }

    @Test
    public void failedBinderCallsRecycleEachParcelOnce() {
        Binder dead = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Every transaction throws, standing for a remote side that has died.
                throw new IllegalStateException("remote died");
            }
        };
        OpenDeviceIdentifierService oaid = new OpenDeviceIdentifierService.OpenDeviceIdentifierProxy(dead);
        // When the transaction fails, the proxies return null or false instead of throwing.
        assertNull(oaid.getOpenDeviceId());
        assertFalse(oaid.isTrackingEnabled());
        assertNull(new DeviceIdService.DeviceIdServiceProxy(dead).getDeviceId());
        // A double recycle would show up in the Parcel log, so no logged message may mention it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Parcel")) {
            assertFalse(item.msg, item.msg.contains("recycle twice"));
        }
    }
}
