/*
 * Static helpers over the private SharedPreferences file ysdk_preferences, opened from
 * YsdkManager's app context on each call.
 */
package com.tencent.ysdk.libware.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.ysdk.framework.YsdkManager;

/**
 * The SDK's key-value store, one SharedPreferences file of the app.
 */
public class PreferenceStore {

    private static SharedPreferences preferences() {
        return YsdkManager.getInstance().getAppContext().getSharedPreferences("ysdk_preferences", Context.MODE_PRIVATE);
    }

    public static void save(String key, String value) {
        // apply writes to disk in the background; a read right after still sees the new value from
        // memory.
        preferences().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    public static Object getValue(String key, Object defaultValue) {
        // getAll holds values of any stored type, so the caller must cast the result. A missing
        // key gives defaultValue.
        Object value = preferences().getAll().get(key);
        return value == null ? defaultValue : value;
    }
}
