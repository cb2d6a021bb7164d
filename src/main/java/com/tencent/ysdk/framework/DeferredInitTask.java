package com.tencent.ysdk.framework;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.log.Logger;

/**
 * Runs once start-up is done: logs the installed version of QQ, WX and MyApp.
 */
public class DeferredInitTask implements Runnable {
    private final YsdkManager manager;

    public DeferredInitTask(YsdkManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        // Only these three are logged, in this order; None never is.
        for (ePlatform platform : new ePlatform[]{ePlatform.QQ, ePlatform.WX, ePlatform.MyApp}) {
            Logger.info("YSDK", platform + " version: " + manager.getPlatformVersionName(platform));
        }
    }
}
