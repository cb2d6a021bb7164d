/*
 * Checks that the app holds INTERNET and ACCESS_NETWORK_STATE and logs a warning for each one
 * missing. It only reports and requests nothing.
 */
package com.tencent.ysdk.framework.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.ysdk.framework.YsdkManager;
import com.tencent.ysdk.libware.log.Logger;

/**
 * Warns about each permission the SDK needs and the app lacks.
 */
public class PermissionManager {
    private static final PermissionManager instance = new PermissionManager();

    public static PermissionManager getInstance() {
        return instance;
    }

    public void checkPermissions() {
        // Needs YsdkManager's app context to exist.
        Context context = YsdkManager.getInstance().getAppContext();
        for (String permission : new String[]{Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE}) {
            // checkCallingOrSelfPermission passes when either the caller or this process holds the
            // permission.
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Logger.warn("YSDK", "permission missing: " + permission);
            }
        }
    }
}
