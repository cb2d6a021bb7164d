package com.tencent.ysdk.libware.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON answer of the SDK server: its ret, msg and the whole object.
 */
public class ServerResponse {
    public final int ret;
    public final String msg;
    public final JSONObject json;

    public ServerResponse(String body) throws JSONException {
        json = new JSONObject(body);
        // A missing ret reads as -1 and a missing msg as ""; a body that is not a JSON object
        // throws.
        ret = json.optInt("ret", -1);
        msg = json.optString("msg", "");
    }
}
