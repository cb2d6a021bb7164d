package com.tencent.ysdk.module.AntiAddiction;

import android.os.SystemClock;

import com.tencent.ysdk.module.AntiAddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.AntiAddiction.listener.AntiRegisterWindowCloseListener;

/**
 * Stand-in for the anti-addiction service, which is not rebuilt: it keeps the listeners the game
 * registers, for the service to call, and counts the play time since the module started.
 */
public class AntiAddictionApi {
    private static AntiAddictionApi instance;
    private final long startTime = SystemClock.elapsedRealtime();
    private AntiAddictListener antiAddictListener;
    private AntiRegisterWindowCloseListener windowCloseListener;

    public static synchronized AntiAddictionApi getInstance() {
        if (instance == null) {
            instance = new AntiAddictionApi();
        }
        return instance;
    }

    public void setAntiAddictListener(AntiAddictListener listener) {
        this.antiAddictListener = listener;
    }

    public AntiAddictListener getAntiAddictListener() {
        return antiAddictListener;
    }

    public void setAntiRegisterWindowCloseListener(AntiRegisterWindowCloseListener listener) {
        this.windowCloseListener = listener;
    }

    public AntiRegisterWindowCloseListener getAntiRegisterWindowCloseListener() {
        return windowCloseListener;
    }

    /** Seconds since the module started, moved on every 5 minutes. */
    public long getGameDuration() {
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        return seconds - seconds % 300;
    }
}
