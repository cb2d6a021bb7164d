/*
 * Finds resource ids by name in the app's own package through getIdentifier, using YsdkManager's
 * app context.
 */
package com.tencent.ysdk.libware.resource.util;

import android.content.Context;

import com.tencent.ysdk.framework.YsdkManager;

/**
 * Looks resources up by name in the app package.
 */
public class ResourceUtil {

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    private static int getId(String name, String type) {
        Context context = YsdkManager.getInstance().getAppContext();
        // Returns 0 when no resource has that name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
