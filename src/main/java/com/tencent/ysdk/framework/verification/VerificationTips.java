/*
 * Keeps the sandbox url given to init and shows it in a long toast; an empty url shows nothing.
 * showDebugTips asks DebugManager to schedule its icon on YsdkManager's current activity.
 */
package com.tencent.ysdk.framework.verification;

import android.widget.Toast;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.debug.DebugManager;

/**
 * Tells the user the app talks to the sandbox server, and shows the debug icon.
 */
public class VerificationTips {
    private static String sandboxUrl = "";

    public static void init(String url) {
        sandboxUrl = url;
    }

    public static void showUserTips() {
        if (!StringUtils.isEmpty(sandboxUrl)) {
            // Toast.makeText needs a thread with a looper, so call this from the main thread.
            Toast.makeText(YsdkManager.getInstance().getAppContext(), "当前为沙箱环境：" + sandboxUrl, Toast.LENGTH_LONG).show();
        }
    }

    public static void showDebugTips() {
        DebugManager.getInstance().scheduleShowIcon(YsdkManager.getInstance().getCurrentActivity());
    }
}
