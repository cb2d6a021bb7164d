/*
 * Asks PackageManager whether another app is installed and for its version name.
 */
package com.tencent.ysdk.libware.apk;

import android.content.Context;
import android.content.pm.PackageManager;

public class ApkUtils {

    /**
     * A missing package returns false instead of throwing. On newer Android a package hidden by
     * package visibility also reads as absent.
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** "" when the package is absent or has no version name. */
    public static String getVersionName(Context context, String packageName) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            // A manifest without a version name gives null here, which becomes "".
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
