/*
 * A static logger. init stores a bracketed app-name prefix and a numeric threshold parsed from the
 * config text. log, info and warn each check that threshold before calling android.util.Log.
 * Before init every message shows, with no prefix.
 */
package com.tencent.ysdk.libware.log;

import android.content.Context;
import android.util.Log;

/**
 * SDK logs through android.util.Log. A message shows when its level (log 1, info 2, warn 3) is at
 * least the configured YSDK_LOG_LEVEL.
 */
public class Logger {
    private static int level = 1;
    private static String prefix = "";

    public static void init(Context context, String appName, String logLevel) {
        // Example: "Game" gives "[Game] "; a null or empty name gives no prefix.
        prefix = appName == null || appName.length() == 0 ? "" : "[" + appName + "] ";
        try {
            // A null or non-numeric level falls back to 1, which shows everything. A value above 3
            // hides every message.
            level = Integer.parseInt(logLevel.trim());
        } catch (RuntimeException e) {
            level = 1;
        }
    }

    public static void log(String tag, String msg) {
        if (level <= 1) {
            Log.d(tag, prefix + msg);
        }
    }

    public static void info(String tag, String msg) {
        if (level <= 2) {
            Log.i(tag, prefix + msg);
        }
    }

    public static void warn(String tag, String msg) {
        if (level <= 3) {
            Log.w(tag, prefix + msg);
        }
    }
}
