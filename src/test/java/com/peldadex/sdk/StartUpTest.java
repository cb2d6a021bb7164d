/*
 * Starts MainActivity with an empty intent and checks that the YsdkManager singleton picked up the
 * expected app IDs, offer ID, server URL, test and debug flags and anti-addiction level, holds the
 * started activity and wrote log output under YSDK_SYSTEM_INIT. It then pauses the activity to
 * check that a pause time was stored, and stops and destroys it to check that the current activity
 * is cleared.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tencent.ysdk.framework.YsdkManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class StartUpTest extends SdkTestBase {

    @Test
    public void mainActivityRunsSdkStartUpWithTheShippedConfig() {
        MainActivity activity = start(new Intent());
        YsdkManager manager = YsdkManager.getInstance();

        assertEquals("1100000001", manager.getQqAppId());
        assertEquals("wx0000000000000001", manager.getWxAppId());
        assertEquals("1450000001", manager.getOfferId());
        assertEquals("http://localhost:18765/test", manager.getServerUrl());
        assertTrue(manager.isTestMode());
        assertTrue(manager.isDebugEnabled());
        assertEquals(1, manager.getAntiAddictionLevel());
        // assertSame compares references, so the manager must hold the very activity instance that
        // was started, not merely an equal one.
        assertSame(activity, manager.getCurrentActivity());
        assertFalse(ShadowLog.getLogsForTag("YSDK_SYSTEM_INIT").isEmpty());

        controller.pause();
        assertTrue(manager.getLastPauseTime() > 0);
        controller.stop().destroy();
        assertNull(manager.getCurrentActivity());
    }
}
