package com.tencent.ysdk.module.user;

import android.app.Activity;
import android.content.Intent;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.event.EventDispatcher;
import com.tencent.ysdk.libware.device.DeviceInfo;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtils;

/**
 * Stand-in for the QQ / WeChat sign-in service, which is not rebuilt. A login fails with 1004 (QQ)
 * or 2000 (WX) when the platform's app is not installed, and otherwise succeeds with an openid made
 * from the platform and the Android ID. An intent with the extras "platform" (QQ, WX) and "openid"
 * is a wake-up: 3301 when nobody is logged in, 3302 for the same account, 3303 for another.
 */
public class UserApi {
    private static UserApi instance;
    private UserListener listener;
    private UserLoginRet loginRecord = new UserLoginRet();

    public static synchronized UserApi getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    public void setUserListener(UserListener listener) {
        this.listener = listener;
    }

    public void login(ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.platform = platform;
        if (!YsdkManager.getInstance().isPlatformInstalled(platform)) {
            ret.flag = platform == ePlatform.WX ? 2000 : 1004;
            ret.msg = platform + " is not installed";
        } else {
            String androidId = DeviceInfo.getAndroidId(YsdkManager.getInstance().getAppContext());
            ret.open_id = platform.name() + "_" + androidId;
            ret.pf = "ysdk_" + platform.name().toLowerCase();
            ret.pf_key = Integer.toHexString((ret.open_id + ret.pf).hashCode());
            ret.msg = "success";
            loginRecord = ret;
            EventDispatcher.getInstance().dispatch("login", ret.open_id);
        }
        if (listener != null) {
            listener.OnLoginNotify(ret);
        }
    }

    public void logout() {
        EventDispatcher.getInstance().dispatch("logout", loginRecord.open_id);
        loginRecord = new UserLoginRet();
    }

    /** An empty record when nobody is logged in. */
    public UserLoginRet getLoginRecord() {
        return loginRecord;
    }

    public void handleIntent(Intent intent) {
        String openId = intent == null ? null : intent.getStringExtra("openid");
        if (StringUtils.isEmpty(openId)) {
            return;
        }
        WakeupRet ret = new WakeupRet();
        try {
            ret.platform = ePlatform.valueOf(intent.getStringExtra("platform"));
        } catch (RuntimeException e) {
            return;
        }
        if (StringUtils.isEmpty(loginRecord.open_id)) {
            ret.flag = 3301;
        } else {
            ret.flag = openId.equals(loginRecord.open_id) ? 3302 : 3303;
        }
        if (listener != null) {
            listener.OnWakeupNotify(ret);
        }
    }

    public void onPause(Activity activity) {
        Logger.info("YSDK", "UserApi onPause");
    }

    public void onResume(Activity activity) {
        Logger.info("YSDK", "UserApi onResume");
    }
}
