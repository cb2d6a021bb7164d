/*
 * Loads ysdkconf.ini from the app's assets into one static Properties object and answers lookups
 * from it. init needs YsdkManager's app context; lookups made before init, or after a failed first
 * read, return the default. readConfig trims values and treats blank ones as missing, and
 * isSwitchEnabled builds on it for booleans.
 */
package com.tencent.ysdk.framework.config;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.TreeSet;

/**
 * The SDK settings in the app's assets/ysdkconf.ini.
 */
public class Config {
    private static final Properties properties = new Properties();

    public static void init() {
        try (InputStream in = YsdkManager.getInstance().getAppContext().getAssets().open("ysdkconf.ini")) {
            // Clearing happens only after the file opened, so a failed reopen keeps the settings
            // already loaded.
            properties.clear();
            properties.load(in);
        } catch (IOException e) {
            Logger.warn("YSDK", "ysdkconf.ini not read: " + e);
        }
    }

    /** The trimmed value, or defaultValue when the key is missing or blank. */
    public static String readConfig(String key, String defaultValue) {
        String value = properties.getProperty(key);
        // Example: a value of "  abc " returns "abc", and "   " returns defaultValue.
        if (value == null || value.trim().length() == 0) {
            return defaultValue;
        }
        return value.trim();
    }

    /** "true" or "false"; defaultValue for anything else. */
    public static boolean isSwitchEnabled(String key, boolean defaultValue) {
        String value = readConfig(key, "");
        // Case is ignored: "TRUE" gives true, while "yes" or a missing key gives defaultValue.
        if (value.equalsIgnoreCase("true")) {
            return true;
        }
        if (value.equalsIgnoreCase("false")) {
            return false;
        }
        return defaultValue;
    }

    public static void printAllConfig() {
        // Sorted by key for a stable print order; values are printed untrimmed.
        for (String key : new TreeSet<>(properties.stringPropertyNames())) {
            Logger.info("YSDK", key + "=" + properties.getProperty(key));
        }
    }
}
