package com.tencent.ysdk.module.share;

import android.content.Intent;

import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for the WeChat share service, which is not rebuilt: it takes the intents that carry
 * WeChat's "_wxapi_command_type" extra.
 */
public class ShareApi {
    private static final ShareApi instance = new ShareApi();

    public static ShareApi getInstance() {
        return instance;
    }

    public boolean checkWXCallBack(Intent intent) {
        if (intent != null && intent.hasExtra("_wxapi_command_type")) {
            Logger.info("YSDK", "WeChat callback, command " + intent.getExtras().get("_wxapi_command_type"));
            return true;
        }
        return false;
    }
}
