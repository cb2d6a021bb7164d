package com.tencent.ysdk.framework.common;

/**
 * The device platform the game runs on.
 */
public class PlatformInfo {
    /**
     * Empty until GameInfoManager.init fills them from Build.VERSION.RELEASE and Build.MODEL.
     */
    public String osVersion = "";
    public String model = "";
}
