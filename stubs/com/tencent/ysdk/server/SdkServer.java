package com.tencent.ysdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the SDK server, which is not rebuilt: on localhost, GET .../ad/getadinfo answers
 * {"ret":0,"msg":"success","data":{the query}}, or a ret other than 0 when openappid is empty.
 */
public class SdkServer {

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", SdkServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 404;
        byte[] body = new byte[0];
        if (exchange.getRequestURI().getPath().endsWith("/ad/getadinfo")) {
            status = 200;
            body = adInfo(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String adInfo(Map<String, String> query) {
        try {
            JSONObject answer = new JSONObject();
            if (query.getOrDefault("openappid", "").isEmpty()) {
                answer.put("ret", 1001).put("msg", "openappid is empty");
            } else {
                answer.put("ret", 0).put("msg", "success").put("data", new JSONObject(query));
            }
            return answer.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return query;
    }
}
