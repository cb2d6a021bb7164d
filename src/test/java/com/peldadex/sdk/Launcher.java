package com.peldadex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The start, not a test: runs MainActivity under Robolectric with the SDK server stand-in on the
 * port of YSDK_URL and prints the log. -Dlogin=N also calls YSDK.login(N) once it runs.
 * mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        HttpServer server = SdkServer.start(SdkTestBase.serverPort());
        try {
            ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
            // Lets three seconds of main-looper time pass so the delayed start work runs.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            if (System.getProperty("login") != null) {
                YSDK.login(Integer.parseInt(System.getProperty("login")));
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Real time, so replies handled off the main thread can log before teardown.
            Thread.sleep(1000);
            app.pause().stop().destroy();
        } finally {
            // Stopped in finally so the port is freed even when the run throws.
            server.stop(0);
        }
    }
}
