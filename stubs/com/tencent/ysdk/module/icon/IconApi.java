package com.tencent.ysdk.module.icon;

import android.app.Activity;

import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for the SDK's floating service icon, which is not rebuilt: it only logs the lifecycle.
 */
public class IconApi {
    private static final IconApi instance = new IconApi();

    public static IconApi getInstance() {
        return instance;
    }

    public void onPause(Activity activity) {
        Logger.info("YSDK", "IconApi onPause");
    }

    public void onResume(Activity activity) {
        Logger.info("YSDK", "IconApi onResume");
    }

    public void onDestroy(Activity activity) {
        Logger.info("YSDK", "IconApi onDestroy");
    }
}
