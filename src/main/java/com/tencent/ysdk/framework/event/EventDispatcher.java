/*
 * A singleton that passes each user event to every UserEventListener, in the order they were
 * added.
 */
package com.tencent.ysdk.framework.event;

import com.tencent.ysdk.module.user.impl.UserEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the user events (login, logout) to every listener added.
 */
public class EventDispatcher {
    private static final EventDispatcher instance = new EventDispatcher();
    /**
     * Copy-on-write, so a listener added during a dispatch is not called by that dispatch.
     * Duplicates are kept, so a listener added twice is called twice.
     */
    private final List<UserEventListener> listeners = new CopyOnWriteArrayList<>();

    public static EventDispatcher getInstance() {
        return instance;
    }

    public void addListener(UserEventListener listener) {
        listeners.add(listener);
    }

    public void dispatch(String event, String openId) {
        for (UserEventListener listener : listeners) {
            listener.onUserEvent(event, openId);
        }
    }
}
