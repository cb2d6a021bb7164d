/*
 * Holds the game's identity for the SDK. init copies QQ_APP_KEY and CHANNEL_ID from Config and
 * fills the PlatformInfo from Build, so Config must be loaded first or both keys stay "". The
 * getters return these values; getPlatformInfo hands out the same mutable object each time.
 * checkCallBack tells whether a callback string belongs to this game by matching its start against
 * app ids read from YsdkManager.
 */
package com.tencent.ysdk.framework;

import android.app.Activity;
import android.os.Build;

import com.tencent.ysdk.framework.common.PlatformInfo;
import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtils;

/**
 * The game's app key and channel from the config, and the device platform it runs on.
 */
public class GameInfoManager {
    private static GameInfoManager instance;
    private String appKey = "";
    private String channelId = "";
    private final PlatformInfo platformInfo = new PlatformInfo();

    /**
     * Created lazily under the class lock, so concurrent first calls share one instance.
     */
    public static synchronized GameInfoManager getInstance() {
        if (instance == null) {
            instance = new GameInfoManager();
        }
        return instance;
    }

    public void init(Activity activity) {
        appKey = Config.readConfig("QQ_APP_KEY", "");
        channelId = Config.readConfig("CHANNEL_ID", "");
        platformInfo.osVersion = Build.VERSION.RELEASE;
        platformInfo.model = Build.MODEL;
        Logger.info("YSDK", "game " + activity.getPackageName() + " on " + platformInfo.model
                + " Android " + platformInfo.osVersion + ", channel:" + channelId);
    }

    public String getAppKey() {
        return appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public PlatformInfo getPlatformInfo() {
        return platformInfo;
    }

    /** 1: Android. */
    public int getAppPlatform() {
        return 1;
    }

    /** True for the QQ callback scheme tencent&lt;QQ_APP_ID&gt; or data that starts with the WX app id. */
    public boolean checkCallBack(String data) {
        // Null or empty data is rejected before the app ids are read.
        if (StringUtils.isEmpty(data)) {
            return false;
        }
        String qqAppId = YsdkManager.getInstance().getQqAppId();
        String wxAppId = YsdkManager.getInstance().getWxAppId();
        return (!StringUtils.isEmpty(qqAppId) && data.startsWith("tencent" + qqAppId))
                || (!StringUtils.isEmpty(wxAppId) && data.startsWith(wxAppId));
    }
}
