/*
 * Callback for when the anti-addiction registration window closes.
 */
package com.tencent.ysdk.module.AntiAddiction.listener;

public interface AntiRegisterWindowCloseListener {
    void onWindowClose();
}
