package com.tencent.ysdk.module.cloud;

import com.tencent.ysdk.libware.log.Logger;

/**
 * Stand-in for the cloud settings service, which is not rebuilt: it only logs the pull.
 */
public class CloudSettingApi {

    public static void pullCloudSettings(int type) {
        Logger.info("YSDK", "pullCloudSettings " + type);
    }
}
