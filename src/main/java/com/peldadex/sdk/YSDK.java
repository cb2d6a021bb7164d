/*
 * Bridges the game and the SDK. init registers one YSDKCallback as user, anti-addiction and
 * register-window-close listener, then starts the SDK through YSDKApi.onCreate. login records the
 * requested type and sets a started flag, then asks YSDKApi for a QQ or WX login or shows a
 * chooser that calls login again. Results go back to the game through PeldaDexSDK: letUserLogin
 * sends code 4, chargeWhenPaySuccess code 10 and logoutToGame code 8. The public static flags hold
 * login state shared by these methods; logout clears startLogined and sets afterLogout.
 */
package com.peldadex.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.libware.thread.ThreadManager;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The channel adapter between the game and YSDK: starts logins and shows the tips and dialogs
 * that YSDKCallback asks for.
 */
public class YSDK {
    public static boolean useLogin = true;
    /**
     * Set true by logout; nothing in this class sets it back to false.
     */
    public static boolean afterLogout = false;
    /**
     * The type last passed to login, 0 before any login.
     */
    public static int lastLoginType = 0;
    /**
     * True from a login request until logout; exposed through isStartLogined.
     */
    private static boolean startLogined = false;

    public static void init(Activity activity) {
        // One callback object serves all three listener roles, and all three are set before
        // YSDKApi.onCreate starts the manager.
        YSDKCallback callback = new YSDKCallback();
        YSDKApi.setUserListener(callback);
        YSDKApi.setAntiAddictListener(callback);
        YSDKApi.setAntiRegisterWindowCloseListener(callback);
        YSDKApi.onCreate(activity);
    }

    /** Type 1 logs in by QQ, type 2 by WeChat; any other type lets the player choose. */
    public static void login(int type) {
        // Recorded before the branch. Example: login(0) stores 0, then tapping the QQ button calls
        // login(1), which stores 1.
        lastLoginType = type;
        startLogined = true;
        if (type == 1) {
            YSDKApi.login(ePlatform.QQ);
        } else if (type == 2) {
            YSDKApi.login(ePlatform.WX);
        } else {
            // The dialog is hosted on YsdkManager's current activity. Each button calls login
            // again with 1 or 2. Dismissing it with back leaves startLogined true with no login
            // started.
            new AlertDialog.Builder(YsdkManager.getInstance().getCurrentActivity())
                    .setTitle("请选择登录方式")
                    .setPositiveButton("QQ", (dialog, which) -> login(1))
                    .setNegativeButton("微信", (dialog, which) -> login(2))
                    .show();
        }
    }

    public static boolean isStartLogined() {
        return startLogined;
    }

    public static void logout() {
        // The SDK logout runs first; the flags change only after it returns.
        YSDKApi.logout();
        afterLogout = true;
        startLogined = false;
    }

    public static void letUserLogin(UserLoginRet ret, boolean switchAccount) {
        // switchAccount is only logged; both cases report the same code 4.
        Log.d("PeldaDexSDK", "login success, switch account:" + switchAccount);
        JSONObject json = new JSONObject();
        try {
            json.put("openid", ret.open_id);
            json.put("pf", ret.pf);
            json.put("pfkey", ret.pf_key);
            json.put("platform", ret.platform.name());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PeldaDexSDK.getInstance().onResult(4, json.toString());
    }

    public static void showTip(final String tip) {
        // Posted to the main looper with zero delay, so callers on any thread get the toast, since
        // Toast needs a looper thread.
        ThreadManager.getInstance().postDelayed(() -> Toast.makeText(
                YsdkManager.getInstance().getAppContext(), tip, Toast.LENGTH_LONG).show(), 0);
    }

    /** The account that woke the game differs from the logged-in one: switch, or keep playing. */
    public static void showDiffLogin() {
        // The first button logs out and reports code 8 to the game; the second only closes the
        // dialog.
        new AlertDialog.Builder(YsdkManager.getInstance().getCurrentActivity())
                .setTitle("提示")
                .setMessage("拉起游戏的账号与当前登录的账号不一致，是否切换账号？")
                .setPositiveButton("切换账号", (dialog, which) -> logoutToGame())
                .setNegativeButton("保持当前账号", null)
                .show();
    }

    /** The game's own server delivers the goods; the game is told the payment succeeded. */
    public static void chargeWhenPaySuccess() {
        PeldaDexSDK.getInstance().onResult(10, "pay success");
    }

    public static void executeInstruction(final AntiAddictRet ret) {
        // The dialog is not cancelable, so the player must press the button.
        new AlertDialog.Builder(YsdkManager.getInstance().getCurrentActivity())
                .setTitle(ret.title)
                .setMessage(ret.content)
                .setCancelable(false)
                .setPositiveButton("确定", (dialog, which) -> {
                    // Only TYPE_LOGOUT leads on to logoutToGame; a tip of any other type just
                    // closes.
                    if (ret.type == AntiAddictRet.TYPE_LOGOUT) {
                        logoutToGame();
                    }
                })
                .show();
    }

    private static void logoutToGame() {
        // Clears the SDK session and the flags before the game hears of it through onLogout with
        // code 8.
        logout();
        PeldaDexSDK.getInstance().onLogout(8, "logout success");
    }
}
