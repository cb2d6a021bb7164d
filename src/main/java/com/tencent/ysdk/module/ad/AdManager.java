package com.tencent.ysdk.module.ad;

import com.tencent.ysdk.framework.net.HttpResponseListener;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.module.adinfo.AdInfoRequest;
import com.tencent.ysdk.module.adinfo.AdInfoResult;

/**
 * Asks the server for the ad info and keeps its answer.
 */
public class AdManager {
    private static final AdManager instance = new AdManager();
    private volatile AdInfoResult adInfoResult;

    public static AdManager getInstance() {
        return instance;
    }

    public void init() {
        adInfoResult = null;
        // Stores whatever comes back, success or failure; the field is volatile so threads polling
        // getAdInfoResult see it.
        HttpResponseListener<AdInfoResult> listener = result -> {
            Logger.info("YSDK", "ad info: " + result);
            adInfoResult = result;
        };
        // Clears the previous answer first, so getAdInfoResult stays null until this request's
        // answer or failure arrives.
        new AdInfoRequest(listener).send();
    }

    /** Null until the server's answer or the failure has come back. */
    public AdInfoResult getAdInfoResult() {
        return adInfoResult;
    }
}
