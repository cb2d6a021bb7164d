/*
 * Receives YSDK user, payment, crash-report and anti-addiction callbacks and maps each result code
 * onto a PeldaDexSDK call or a YSDK helper action. Login and wake-up results are sorted by flag: a
 * successful login goes to YSDK.letUserLogin, most login failures report result 5, and a lost
 * session reports logout code 8. Payment results are first split on ret.ret, then sorted by
 * payState when ret.ret is 0 and by flag otherwise, and a successful payment hands off to
 * YSDK.chargeWhenPaySuccess. The class reads the static fields YSDK.useLogin and
 * YSDK.lastLoginType, and clears YSDK.afterLogout on every login notification.
 */
package com.peldadex.sdk;

import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.AntiAddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

/**
 * Turns YSDK login, wake-up, payment and anti-addiction callbacks into PeldaDexSDK results and YSDK
 * actions.
 */
public class YSDKCallback implements UserListener, BuglyListener, PayListener, AntiAddictListener, AntiRegisterWindowCloseListener {

    @Override
    public void OnWakeupNotify(WakeupRet wakeupRet) {
        Log.d("PeldaDexSDK", "exec OnWakeupNotify.");

        Log.d("YSDK", "called");
        Log.d("YSDK", "flag:" + wakeupRet.flag);
        Log.d("YSDK", "msg:" + wakeupRet.msg);
        Log.d("YSDK", "platform:" + wakeupRet.platform);

        // Flags are tested in order: 3302 is ignored, 3303 calls YSDK.showDiffLogin, and 3301 and
        // every other flag report logout code 8 to PeldaDexSDK.
        if (3302 == wakeupRet.flag) {
            // nothing to do for this flag
        } else if (3303 == wakeupRet.flag) {
            YSDK.showDiffLogin();
        } else if (3301 == wakeupRet.flag) {
            // 3301 differs from the final branch only by this log line; both make the same
            // onLogout call.
            Log.d("PeldaDexSDK", "need login");
            PeldaDexSDK.getInstance().onLogout(8, "logout success");
        } else {
            PeldaDexSDK.getInstance().onLogout(8, "logout success");
        }
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret) {
        Log.d("PeldaDexSDK" , "login notify:" + ret.flag);
        // Cleared before the useLogin check, so it is reset even when the method then returns
        // early.
        YSDK.afterLogout = false;

        //如果没使用ysdk的登录功能，则不生效
        if(!YSDK.useLogin){
            Log.d("PeldaDexSDK","curr config no login need. OnLoginNotify just return.");
            return;
        }

        // Most failure cases report result 5, some after a user tip. 2002 and 3103 report nothing,
        // and 3100 reports nothing either but logs out and may retry the login.
        switch (ret.flag) {
            case 0: //登录成功
                // On success the whole UserLoginRet goes to YSDK.letUserLogin instead of an
                // onResult call.
                YSDK.letUserLogin(ret,false);
                break;
            case 1001: //QQ登录取消
                PeldaDexSDK.getInstance().onResult(5,"user cancel");
                break;
            case 1002: //QQ登录失败
                PeldaDexSDK.getInstance().onResult(5,"login failed");
                break;
            case 1003:
                PeldaDexSDK.getInstance().onResult(5,"login failed");
                break;
            case 1004: //QQ未安装
                YSDK.showTip("手机未安装手Q，请安装后重试");
                Log.d("PeldaDexSDK", "QQ not install . login failed.");
                PeldaDexSDK.getInstance().onResult(5,"login failed");
                break;
            case 1005: //手机手Q版本太低
                YSDK.showTip("手机手Q版本太低，请升级后重试");
                PeldaDexSDK.getInstance().onResult(5,"login failed");
                break;
            case 2000: //微信未安装
                YSDK.showTip("手机未安装微信，请安装后重试");
                PeldaDexSDK.getInstance().onResult(5,"login failed");
                break;
            case 2001: //微信版本太低
                YSDK.showTip("手机微信版本太低，请升级后重试");
                PeldaDexSDK.getInstance().onResult(5,"login failed");
                break;
            case 2003: //用户拒绝登录
                YSDK.showTip("用户拒绝了授权，请重试");
                PeldaDexSDK.getInstance().onResult(5,"login failed");
                break;
            case 2004: //微信登录失败
                YSDK.showTip("微信登录失败，请重试");
                PeldaDexSDK.getInstance().onResult(5,"login failed");
                break;
            case 3100: //未登录或登录已过期
                YSDK.showTip("您尚未登录或者之前的登录已过期，请重试");
                // An expired token after login is recovered by logging out and logging in again
                // with the last type. lastLoginType 1 retries with ePlatform.QQ, 2 with
                // ePlatform.WX, and any other value goes back through YSDK.login with that same
                // value.
                if(YSDK.isStartLogined()){
                    Log.d("PeldaDexSDK","token invalid after user login. now to retry");
                    YSDK.logout();
                    switch (YSDK.lastLoginType){
                        case 1:
                            Log.d("PeldaDexSDK","token invalid after user login. now to retry qq login");
                            YSDKApi.login(ePlatform.QQ);
                            break;
                        case 2:
                            Log.d("PeldaDexSDK","token invalid after user login. now to retry wx login");
                            YSDKApi.login(ePlatform.WX);
                            break;
                        default:
                            Log.d("PeldaDexSDK","token invalid after user login. now to retry default login");
                            YSDK.login(YSDK.lastLoginType);
                            break;
                    }
                }else{
                    // Before login only a logout is done. Any exception from it is printed and
                    // swallowed, so the callback still returns normally.
                    try{
                        Log.d("PeldaDexSDK","token invalid before user login. just logout");
                        YSDK.logout();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }

                break;
            case 3101: //您的账号没有进行实名认证，请实名认证后重试
                YSDK.showTip("您的账号没有进行实名认证，请实名认证后重试");
                PeldaDexSDK.getInstance().onResult(5,"login failed");
                break;
            // 2002 deliberately does nothing, unlike the default branch, which would report a
            // failure.
            case 2002:
                break;
            case 3105:
                YSDK.showTip("您已退出登录，请重新登录。");
                YSDK.logout();
                PeldaDexSDK.getInstance().onResult(5,"login failed");
                break;
            // 3103 shows a tip only and, unlike 3101, reports no result to PeldaDexSDK.
            case 3103:
                YSDK.showTip("您的账号没有进行实名认证，请实名认证后重试。");
                break;
            default:
                PeldaDexSDK.getInstance().onResult(5,"login failed");
                break;
        }
    }

    @Override
    public void OnPayNotify(PayRet ret) {
        // When ret.ret is 0, the outcome is read from payState, and any other ret.ret value is
        // sorted by flag. A payState outside 0, -1, 1 and 2 falls through the switch with no
        // callback at all.
        if (ret.ret == 0) {
            switch (ret.payState) {
                case 0: //支付成功
                    Log.e("PeldaDexSDK","pay success. now to req charge to xmgameserver");
                    // A successful payment produces no onResult call from this method; control
                    // passes to YSDK.chargeWhenPaySuccess.
                    YSDK.chargeWhenPaySuccess();
                    break;
                case -1:
                    PeldaDexSDK.getInstance().onResult(34,"pay unknown");
                    break;
                case 1: //用户取消支付
                    PeldaDexSDK.getInstance().onResult(33,"pay cancel");
                    break;
                case 2: //支付失败
                    PeldaDexSDK.getInstance().onResult(11,"pay failed:" + ret.msg);
                    break;
            }
        } else {
            switch (ret.flag) {
                case 4002: //支付失败，参数错误
                    PeldaDexSDK.getInstance().onResult(11,"支付失败，参数错误" + ret.toString());
                    break;
                // Flag 3100 is reported as logout code 8, the same call the wake-up path uses,
                // rather than as a payment result.
                case 3100:
                    PeldaDexSDK.getInstance().onLogout(8, "logout success");
                    break;
                case 4001: //用户取消支付
                    PeldaDexSDK.getInstance().onResult(33,"pay cancel");
                    break;
                default:
                    // Unlisted flags report code 11 with the full PayRet text appended, as 4002
                    // does with its own prefix.
                    PeldaDexSDK.getInstance().onResult(11,"支付异常" + ret.toString());
                    break;
            }

        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet ret) {
    }

    @Override
    public String OnCrashExtMessageNotify() {
        return null;
    }

    @Override
    public byte[] OnCrashExtDataNotify() {
        return null;
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet antiAddictRet) {
        // Only ret 0 is acted on. Every ruleFamily branch is empty, so any rule family, listed or
        // not, reaches YSDK.executeInstruction the same way.
        if(antiAddictRet.ret==0){
            switch (antiAddictRet.ruleFamily){
                case "xg_holiday_tip":
                    break;
                case "xg_guset":
                    break;
                case "xg_work_noplay":
                    break;
                case "xg_alltime_noplaytime":
                    break;
                case "xg_work_tip":
                    break;
                case "xg_holiday_noplay":
                    break;
            }
            YSDK.executeInstruction(antiAddictRet);
        }
    }

    @Override
    public void onTimeLimitNotify(AntiAddictRet antiAddictRet) {
        // Handled the same way as onLoginLimitNotify: a nonzero ret is ignored, and every rule
        // family ends in YSDK.executeInstruction.
        if(antiAddictRet.ret==0){
            switch (antiAddictRet.ruleFamily){
                case "xg_holiday_tip":
                    break;
                case "xg_guset":
                    break;
                case "xg_work_noplay":
                    break;
                case "xg_alltime_noplaytime":
                    break;
                case "xg_work_tip":

                    break;
                case "xg_holiday_noplay":

                    break;
            }
            YSDK.executeInstruction(antiAddictRet);
        }
    }

    @Override
    public void onWindowClose() {
        // Only shows a tip asking the player to log in again; no login is started here.
        YSDK.showTip("请重新登录游戏");
    }

}
