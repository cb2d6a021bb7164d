package com.tencent.ysdk.module.adinfo;

import com.tencent.ysdk.framework.common.BaseRet;
import com.tencent.ysdk.libware.util.ServerResponse;

import org.json.JSONObject;

/**
 * The ad info answer: ret, msg and its data, or the error code and message of a failure.
 */
public class AdInfoResult extends BaseRet {
    public JSONObject data;

    public void parseSuccess(int ret, ServerResponse response) {
        this.ret = ret;
        this.msg = response.msg;
        // optJSONObject gives null when "data" is missing or not an object, so data can be null
        // even on success.
        this.data = response.json.optJSONObject("data");
    }

    /**
     * Leaves data as it was; ret holds the error code instead of a server ret.
     */
    public void parseFailure(int errCode, String msg) {
        this.ret = errCode;
        this.msg = msg;
    }

    @Override
    public String toString() {
        return super.toString() + ", data:" + data;
    }
}
