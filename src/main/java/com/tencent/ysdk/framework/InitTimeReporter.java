/*
 * A Runnable that logs the time of each init stage with the SDK version.
 */
package com.tencent.ysdk.framework;

import com.tencent.ysdk.libware.log.Logger;

import java.util.Map;
import java.util.TreeMap;

/**
 * Logs the time of each init stage with the SDK version.
 */
public class InitTimeReporter implements Runnable {
    private final YsdkManager manager;
    private final Map<String, String> stageTimes;

    public InitTimeReporter(YsdkManager manager, Map<String, String> stageTimes) {
        this.manager = manager;
        this.stageTimes = stageTimes;
    }

    @Override
    public void run() {
        // The copy is taken when run starts and sorts the stages by name. Changes made to the map
        // after that are not logged.
        for (Map.Entry<String, String> entry : new TreeMap<>(stageTimes).entrySet()) {
            Logger.info("YSDK_SYSTEM_INIT", "YSDK " + manager.getSdkVersion() + " "
                    + entry.getKey() + ": " + entry.getValue() + " ms");
        }
    }
}
