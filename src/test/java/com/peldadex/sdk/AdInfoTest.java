/*
 * Starting the app must ask the server for ad info, and every outcome must end up as an
 * AdInfoResult in AdManager rather than staying null. That covers a good answer, an empty app id,
 * no server at all, an HTTP error status and a body that is not JSON. awaitAdInfo polls the
 * AdManager singleton, and init resets it to null, so each init has to come before the await that
 * reads its answer. The answering helper starts a local HttpServer on the configured port, so the
 * SDK's requests reach it in place of the real one.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.net.HttpRequest;
import com.tencent.ysdk.module.ad.AdManager;
import com.tencent.ysdk.module.adinfo.AdInfoResult;
import com.tencent.ysdk.server.SdkServer;

import org.json.JSONObject;
import org.junit.Test;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class AdInfoTest extends SdkTestBase {

    /**
     * Polls up to 200 times at 50 ms intervals, about ten seconds in all, because the answer
     * arrives on another thread; if nothing comes in that time it returns null.
     */
    private static AdInfoResult awaitAdInfo() throws InterruptedException {
        for (int i = 0; i < 200 && AdManager.getInstance().getAdInfoResult() == null; i++) {
            Thread.sleep(50);
        }
        return AdManager.getInstance().getAdInfoResult();
    }

    /** A server on the SDK server's port that gives every request the same status and body. */
    private static HttpServer answering(int status, String body) throws Exception {
        // Listens on loopback at the port read from ysdkconf.ini, so the SDK's requests land here;
        // a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), serverPort()), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The declared length is the byte count, not the character count, because UTF-8 can
            // use several bytes for one character.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    @Test
    public void startUpAsksTheServerForAdInfo() throws Exception {
        HttpServer server = SdkServer.start(serverPort());
        try {
            start(new Intent());
            AdInfoResult result = awaitAdInfo();
            assertEquals(0, result.ret);
            assertEquals("success", result.msg);
            JSONObject query = result.data;
            assertEquals("1100000001", query.getString("openappid"));
            assertEquals("1.7.0", query.getString("version"));
            assertEquals("None", query.getString("platform"));
            assertEquals("Null", query.getString("openid"));
            assertEquals("", query.getString("channel"));

            // Blanking the private app id by reflection makes the next request fail; the server
            // must then answer with a nonzero ret and this exact message.
            Field qqAppId = YsdkManager.class.getDeclaredField("qqAppId");
            qqAppId.setAccessible(true);
            qqAppId.set(YsdkManager.getInstance(), "");
            // init first clears the stored result, so awaitAdInfo waits for this new answer
            // instead of returning the earlier success.
            AdManager.getInstance().init();
            result = awaitAdInfo();
            assertNotEquals(0, result.ret);
            assertEquals("openappid is empty", result.msg);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void failuresComeBackAsResults() throws Exception {
        // No server is listening here, so the request started by the app fails and comes back as
        // ERROR_NETWORK.
        start(new Intent());
        assertEquals(HttpRequest.ERROR_NETWORK, awaitAdInfo().ret);

        HttpServer server = answering(500, "{\"ret\":0}");
        try {
            AdManager.getInstance().init();
            // The HTTP status 500 becomes ret, even though the body says ret 0.
            assertEquals(500, awaitAdInfo().ret);
        } finally {
            server.stop(0);
        }
        server = answering(200, "<html>busy</html>");
        try {
            AdManager.getInstance().init();
            AdInfoResult result = awaitAdInfo();
            // A 200 status whose body is not JSON is reported as ERROR_NETWORK, and msg carries
            // the name of the parse exception.
            assertEquals(HttpRequest.ERROR_NETWORK, result.ret);
            assertEquals(true, result.msg.contains("JSONException"));
        } finally {
            server.stop(0);
        }
    }
}
