package com.tencent.ysdk.libware.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's threads: a background pool, background loopers by index, and delayed work on the
 * main thread.
 */
public class ThreadManager {
    private static final ThreadManager instance = new ThreadManager();
    /**
     * Threads are made as needed with no cap; being daemons, they do not hold the process open.
     */
    private final ExecutorService pool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ysdk-worker");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<Integer, HandlerThread> handlerThreads = new HashMap<>();

    public static ThreadManager getInstance() {
        return instance;
    }

    public void execute(Runnable task) {
        pool.execute(task);
    }

    /** Index 0 is the main looper; any other index has a background thread of its own. */
    public synchronized Looper getLooper(int index) {
        if (index == 0) {
            return Looper.getMainLooper();
        }
        HandlerThread thread = handlerThreads.get(index);
        if (thread == null) {
            thread = new HandlerThread("ysdk-looper-" + index);
            thread.start();
            handlerThreads.put(index, thread);
        }
        return thread.getLooper();
    }

    public void postDelayed(Runnable task, long delayMillis) {
        // Runs on the main thread whatever thread calls; a delay of 0 still runs later, not
        // inline.
        new Handler(Looper.getMainLooper()).postDelayed(task, delayMillis);
    }
}
