/*
 * Sends a GET request to the "/ad/getadinfo" path and passes the outcome to an optional listener.
 * The URL carries the QQ app id as openappid, followed by the common parameters. Success and
 * failure both become an AdInfoResult, so the listener receives one result type either way.
 */
package com.tencent.ysdk.module.adinfo;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.net.HttpRequest;
import com.tencent.ysdk.framework.net.HttpResponseListener;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.ServerResponse;

/**
 * 获取广告信息接口
 */
public class AdInfoRequest extends HttpRequest {
    private HttpResponseListener listener;

    public AdInfoRequest(HttpResponseListener listener) {
        super("/ad/getadinfo");
        this.listener = listener;
        // The flag is set after super() runs. This request is sent as a GET whose parameters all
        // ride in the query string that getUrl builds.
        isGetMethod = true;
    }

    @Override
    protected String getUrl() {
        StringBuilder sb = new StringBuilder();
        String appId = YsdkManager.getInstance().getQqAppId();
        sb.append("openappid").append("=").append(appId);
        try {
            sb.append(buildCommonParams(ePlatform.None,"Null"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("YSDK_DOCTOR","获取URL通用参数异常");
            // If the common parameters cannot be built, an empty string is returned instead of a
            // partial URL.
            return "";
        }
        return getBaseUrl() + "?" + sb;
    }

    @Override
    protected void onSuccess(int ret, ServerResponse response) {
        AdInfoResult adInfoResult = new AdInfoResult();
        adInfoResult.parseSuccess(ret,response);
        // The listener may be null. The result is still parsed, but nobody is notified.
        if(listener != null){
            listener.onResponse(adInfoResult);
        }
    }

    @Override
    protected void onFailure(int errCode, String msg) {
        AdInfoResult adInfoResult = new AdInfoResult();
        adInfoResult.parseFailure(errCode,msg);
        if(listener != null){
            listener.onResponse(adInfoResult);
        }
    }
}
