/*
 * Lazily created singleton that owns the floating debug icon and the debug config panel. Both
 * views are built from the application context. The views call back into it to switch or clear the
 * saved HTTP domain preference, copy text to the clipboard, fetch a WindowManager and build the
 * debug info text. scheduleShowIcon should run before either view is shown, so that the cached
 * WindowManager comes from that activity.
 */
package com.tencent.ysdk.module.debug;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.WindowManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.libware.util.PreferenceStore;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;
import com.tencent.ysdk.module.debug.view.DebugConfigView;
import com.tencent.ysdk.module.debug.view.DebugIconView;
import com.tencent.ysdk.module.user.UserApi;
import com.tencent.ysdk.module.user.UserLoginRet;

public class DebugManager {
    DebugIconView iconView;
    private static DebugManager instance;
    private DebugConfigView configView;

    private DebugManager(Context applicationContext) {
        iconView = new DebugIconView(applicationContext);
        configView = new DebugConfigView(applicationContext);
    }

    public static DebugManager getInstance() {
        // Double-checked creation: the outer test skips the lock once the instance exists, and the
        // inner test stops a second thread from creating another one.
        if (instance == null) {
            synchronized (DebugManager.class) {
                if (instance == null) {
                    instance = new DebugManager(YsdkManager.getInstance().getAppContext());
                }
            }
        }
        return instance;
    }

    public void scheduleShowIcon(Activity activity) {
        // This caches the activity's WindowManager in the static field, so getWindowManager
        // returns it instead of looking up the current activity later.
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // The icon is shown 3000 ms later on whatever thread ThreadManager posts to.
        ThreadManager.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                iconView.show();
            }
        }, 3000);
    }

    public void copyToClipboard(String text) {
        // The clipboard service comes from the current activity, not from the application context.
        ClipboardManager clipboard = (ClipboardManager) YsdkManager.getInstance().getCurrentActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Label", text);
        clipboard.setPrimaryClip(clip);
    }

    public void setFormalEnv() {
        // Only the preference is written here. The config panel tells the user that the change
        // takes effect after a restart.
        PreferenceStore.save("key_debug_http_domain", "https://api.example");
    }

    public void setTestEnv() {
        PreferenceStore.save("key_debug_http_domain", "https://apitest.example");
    }

    public void clearDebugConfig() {
        // Removing the key drops the override entirely, rather than writing an empty domain.
        PreferenceStore.remove("key_debug_http_domain");
    }

    public void showConfigView() {
        configView.show();
    }

    public void hideIcon() {
        iconView.hide();
    }

    /**
     * Static and shared by all callers. It is filled by scheduleShowIcon or, on first use, from
     * the current activity, and nothing here ever resets it.
     */
    private static WindowManager windowManager;

    public WindowManager getWindowManager() {
        if (windowManager == null) {
            windowManager = (WindowManager) YsdkManager.getInstance().getCurrentActivity().getSystemService(Context.WINDOW_SERVICE);
        }
        return windowManager;
    }

    public String getCurrentDomain() {
        return YsdkManager.getInstance().getServerUrl();
    }

    /**
     * Produces "key: value" lines joined by newlines. The last line has no trailing newline, so
     * the copy button's replace of newlines with commas yields one comma-separated line with no
     * trailing comma.
     */
    public String buildDebugInfo() {
        StringBuilder sb = new StringBuilder();
        UserLoginRet ret = getLoginRecord();
        sb.append("pkgName: ").append(YsdkManager.getInstance().getPackageName()).append("\n");
        sb.append("appid: ").append(YsdkManager.getInstance().getQqAppId()).append("\n");
        sb.append("wx_appkey: ").append(YsdkManager.getInstance().getWxAppId()).append("\n");
        sb.append("qimei: ").append(YSDKApi.getQImei()).append("\n");
        sb.append("openid: ").append(ret.open_id).append("\n");
        sb.append("pf: ").append(ret.pf).append("\n");
        sb.append("pfkey: ").append(ret.pf_key).append("\n");
        sb.append("防沉迷时长(秒，每5分钟刷新一次)：").append(AntiAddictionApi.getInstance().getGameDuration());
        return sb.toString();
    }

    UserLoginRet getLoginRecord() {
        return UserApi.getInstance().getLoginRecord();
    }
}
