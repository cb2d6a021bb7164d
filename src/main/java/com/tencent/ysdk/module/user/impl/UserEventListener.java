/*
 * Logs each user event with its open id under the YSDK_DOCTOR tag, and does nothing else.
 */
package com.tencent.ysdk.module.user.impl;

import com.tencent.ysdk.libware.log.Logger;

public class UserEventListener {

    public void onUserEvent(String event, String openId) {
        Logger.info("YSDK_DOCTOR", "user event " + event + ", openid:" + openId);
    }
}
