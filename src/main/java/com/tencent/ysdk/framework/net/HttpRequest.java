/*
 * Base for calls to the SDK server. A subclass supplies the full url and handles onSuccess or
 * onFailure, and can use getBaseUrl and buildCommonParams to build it. send queues request on the
 * ThreadManager pool, so both callbacks run on a worker thread, not the main thread. request sends
 * the url's query as a form body unless isGetMethod is set, accepts only HTTP 200, parses the body
 * as a ServerResponse and hands its ret to onSuccess.
 */
package com.tencent.ysdk.framework.net;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.libware.util.ServerResponse;
import com.tencent.ysdk.libware.util.StringUtils;

import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * A request to the SDK server, sent off the main thread; the answer or the failure comes back
 * through onSuccess or onFailure.
 */
public abstract class HttpRequest {
    /** No url could be built. */
    public static final int ERROR_EMPTY_URL = -1;
    /** The server could not be reached or its answer was not JSON. */
    public static final int ERROR_NETWORK = -2;

    /**
     * Appended to YsdkManager's server url by getBaseUrl.
     */
    private final String path;
    /**
     * False means POST; a subclass sets it to true before send to use GET.
     */
    protected boolean isGetMethod = false;

    public HttpRequest(String path) {
        this.path = path;
    }

    protected abstract String getUrl();

    protected abstract void onSuccess(int ret, ServerResponse response);

    protected abstract void onFailure(int errCode, String msg);

    protected String getBaseUrl() {
        return YsdkManager.getInstance().getServerUrl() + path;
    }

    /** The parameters every request carries, each as "&amp;key=value". */
    protected String buildCommonParams(ePlatform platform, String openId) throws Exception {
        // Each value is URL-encoded as UTF-8, so an openId of "a b" is sent as "a+b". A null value
        // makes URLEncoder throw.
        YsdkManager manager = YsdkManager.getInstance();
        return "&version=" + URLEncoder.encode(manager.getSdkVersion(), "UTF-8")
                + "&platform=" + URLEncoder.encode(platform.name(), "UTF-8")
                + "&openid=" + URLEncoder.encode(openId, "UTF-8")
                + "&channel=" + URLEncoder.encode(manager.getChannelId(), "UTF-8");
    }

    public void send() {
        // Returns at once; the result arrives later on a pool thread.
        ThreadManager.getInstance().execute(this::request);
    }

    private void request() {
        String url = getUrl();
        // An empty url fails without touching the network.
        if (StringUtils.isEmpty(url)) {
            onFailure(ERROR_EMPTY_URL, "empty url");
            return;
        }
        HttpURLConnection connection = null;
        try {
            // A POST carries the query part of the url as its form body.
            int query = url.indexOf('?');
            String target = isGetMethod || query < 0 ? url : url.substring(0, query);
            connection = (HttpURLConnection) new URL(target).openConnection();
            // Ten seconds each for connect and read. A timeout is an IOException and ends as
            // ERROR_NETWORK.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            if (!isGetMethod) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    // A POST whose url has no query sends an empty body.
                    out.write(query < 0 ? new byte[0] : url.substring(query + 1).getBytes("UTF-8"));
                }
            }
            int status = connection.getResponseCode();
            // Any status other than 200, including other 2xx codes, goes to onFailure as that
            // status code instead of ERROR_NETWORK.
            if (status != HttpURLConnection.HTTP_OK) {
                onFailure(status, "http status " + status);
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8. A body that is not JSON throws JSONException and
            // becomes ERROR_NETWORK. A missing ret field reaches onSuccess as -1, so onSuccess
            // also sees server-level errors.
            ServerResponse response = new ServerResponse(body.toString("UTF-8"));
            onSuccess(response.ret, response);
        } catch (IOException | JSONException e) {
            Logger.warn("YSDK_DOCTOR", "request failed: " + e);
            onFailure(ERROR_NETWORK, e.toString());
        } finally {
            // Runs on every path once a connection exists, including the early return on a non-200
            // status.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
