/*
 * Static entry points the game calls, each forwarding to a singleton. Lifecycle and intent calls
 * go to YsdkManager; login, logout and the user listener go to UserApi; the anti-addiction
 * listeners go to AntiAddictionApi. The class holds no state, so any call order is the order those
 * singletons need. MainActivity reaches onCreate through YSDK.init before its first handleIntent.
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserListener;

/**
 * The SDK's static facade for the game.
 */
public class YSDKApi {

    /**
     * Starts YsdkManager with the activity; the other lifecycle calls assume it has run.
     */
    public static void onCreate(Activity activity) {
        YsdkManager.getInstance().onCreate(activity);
    }

    public static void onResume(Activity activity) {
        YsdkManager.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        YsdkManager.getInstance().onPause(activity);
    }

    public static void onDestroy(Activity activity) {
        YsdkManager.getInstance().onDestroy(activity);
    }

    /**
     * MainActivity calls this both from onCreate and from onNewIntent, so cold and warm starts go
     * through the same handling.
     */
    public static void handleIntent(Intent intent) {
        YsdkManager.getInstance().handleIntent(intent);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        YsdkManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public static void setUserListener(UserListener listener) {
        UserApi.getInstance().setUserListener(listener);
    }

    public static void login(ePlatform platform) {
        UserApi.getInstance().login(platform);
    }

    public static void logout() {
        UserApi.getInstance().logout();
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        AntiAddictionApi.getInstance().setAntiAddictListener(listener);
    }

    public static void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        AntiAddictionApi.getInstance().setAntiRegisterWindowCloseListener(listener);
    }

    /**
     * Returns DeviceInfo's OAID, which is an empty string until DeviceInfo.fetchOaid has read one.
     */
    public static String getQImei() {
        return DeviceInfo.getOaid();
    }
}
