/*
 * init calls getInstance on the four module singletons and logs each one's class name. checkConfig
 * logs a warning for each required id that is missing or blank in the loaded config.
 */
package com.tencent.ysdk.module;

import com.tencent.ysdk.framework.config.Config;
import com.tencent.ysdk.libware.log.Logger;
import com.tencent.ysdk.libware.util.StringUtils;
import com.tencent.ysdk.module.AntiAddiction.AntiAddictionApi;
import com.tencent.ysdk.module.icon.IconApi;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.user.UserApi;

/**
 * Starts the SDK modules and checks the config they need.
 */
public class ModuleManager {
    private static final ModuleManager instance = new ModuleManager();

    public static ModuleManager getInstance() {
        return instance;
    }

    public void init() {
        // The order of this array is the order of the getInstance calls and of the log lines.
        Object[] modules = {UserApi.getInstance(), AntiAddictionApi.getInstance(), IconApi.getInstance(), ShareApi.getInstance()};
        for (Object module : modules) {
            Logger.info("YSDK", "module ready: " + module.getClass().getSimpleName());
        }
    }

    public void checkConfig() {
        for (String key : new String[]{"QQ_APP_ID", "WX_APP_ID", "OFFER_ID"}) {
            // readConfig also returns "" for blank values, so ids of only spaces are warned about.
            // If Config.init has not loaded the file, all three keys warn.
            if (StringUtils.isEmpty(Config.readConfig(key, ""))) {
                Logger.warn("YSDK", key + " is empty in ysdkconf.ini");
            }
        }
    }
}
