/*
 * Login and app platforms; their name() values are sent to the server and to the game.
 */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, QQ, WX, MyApp
}
