package com.tencent.ysdk.framework.web.browser;

import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for the SDK's in-app browser, which is not rebuilt: it only logs the lifecycle.
 */
public class BrowserManager {

    public static void onPause() {
        Logger.info("YSDK", "BrowserManager onPause");
    }

    public static void onResume() {
        Logger.info("YSDK", "BrowserManager onResume");
    }
}
