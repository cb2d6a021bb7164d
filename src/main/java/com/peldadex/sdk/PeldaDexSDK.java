package com.peldadex.sdk;

import android.util.Log;

/**
 * The game's side of the SDK: every result and logout reaches the one listener the game sets.
 * Codes: 4 login success (msg: JSON with openid, pf, pfkey, platform), 5 login failed, 8 logout,
 * 10 pay success, 11 pay failed, 33 pay cancel, 34 pay unknown.
 */
public class PeldaDexSDK {

    public interface SDKListener {
        void onResult(int code, String msg);

        void onLogout(int code, String msg);
    }

    private static final PeldaDexSDK instance = new PeldaDexSDK();
    /**
     * volatile, so a listener set on the game thread is seen by SDK callbacks on other threads.
     */
    private volatile SDKListener listener;

    public static PeldaDexSDK getInstance() {
        return instance;
    }

    public void setSDKListener(SDKListener listener) {
        this.listener = listener;
    }

    /**
     * With no listener set, the result is only logged and then dropped.
     */
    public void onResult(int code, String msg) {
        Log.d("PeldaDexSDK", "onResult code:" + code + " msg:" + msg);
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * As with results, a logout with no listener set is only logged.
     */
    public void onLogout(int code, String msg) {
        Log.d("PeldaDexSDK", "onLogout code:" + code + " msg:" + msg);
        if (listener != null) {
            listener.onLogout(code, msg);
        }
    }
}
