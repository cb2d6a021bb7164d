/*
 * A shared base for the Robolectric tests. newProcess wipes the SDK's static singletons and caches
 * by reflection and installs a listener that records every result and logout as a string. Because
 * it runs before each test, and tests may also call it mid-test, the next start rebuilds
 * everything as if in a new process while saved settings survive. start keeps the controller so
 * tests can deliver new intents. serverPort reads the port from the shipped config file.
 */
package com.peldadex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.verification.VerificationTips;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;
import com.tencent.ysdk.module.debug.DebugManager;
import com.tencent.ysdk.module.user.UserApi;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Each test starts as a new process: the SDK's process-wide state is dropped, and what reaches the
 * game is recorded in {@link #results}.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * One entry per callback, in arrival order: "code msg" for a result and "logout code" for a
     * logout.
     */
    protected final List<String> results = new ArrayList<>();
    protected ActivityController<MainActivity> controller;

    /**
     * Also called mid-test to act as an app restart: the SDK singletons and static caches are
     * cleared, so the next start builds them again.
     */
    @Before
    public void newProcess() throws Exception {
        set(YsdkManager.class, "instance", null);
        set(YsdkManager.class, "domainUrl", null);
        set(DebugManager.class, "instance", null);
        set(DebugManager.class, "windowManager", null);
        set(UserApi.class, "instance", null);
        set(AntiAddictionApi.class, "instance", null);
        set(VerificationTips.class, "sandboxUrl", "");
        set(DeviceInfo.class, "oaid", "");
        set(YSDK.class, "startLogined", false);
        // These statics are reachable directly, so they are reset without reflection.
        YSDK.lastLoginType = 0;
        YSDK.afterLogout = false;
        results.clear();
        // Replaced on each call so results lists only what arrives after this reset.
        PeldaDexSDK.getInstance().setSDKListener(new PeldaDexSDK.SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                results.add(code + " " + msg);
            }

            @Override
            public void onLogout(int code, String msg) {
                results.add("logout " + code);
            }
        });
    }

    protected MainActivity start(Intent intent) {
        // setup drives the activity through create, start and resume to visible, so the SDK's
        // start-up work has begun when this returns.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        return controller.get();
    }

    /** Presses a button of the dialog shown last; its listener runs on the main looper. */
    protected static void clickDialog(int which) {
        // Throws NullPointerException if no dialog has been shown since the last reset.
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        idleMain();
    }

    protected static void idleMain() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The port of YSDK_URL in the shipped ysdkconf.ini, where the SDK server stand-in listens. */
    protected static int serverPort() throws Exception {
        Properties config = new Properties();
        // The path is relative to the working directory, so these tests must run from the project
        // root.
        try (InputStream in = new FileInputStream("src/main/assets/ysdkconf.ini")) {
            config.load(in);
        }
        // getPort returns -1 when YSDK_URL names no explicit port.
        return URI.create(config.getProperty("YSDK_URL")).getPort();
    }

    private static void set(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        // Passing null as the target works only because every field set here is static.
        field.set(null, value);
    }
}
