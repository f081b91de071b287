package com.ixnonex.soundwave.eventbus;

import de.greenrobot.event.EventBus;

/**
 * Static access to the process-wide event bus, the same instance that is injected as EventBus, for
 * classes that are not injected or that register outside injection.
 */
public class Bus {

    private Bus() {
    }

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    /**
     * Registers and at once delivers the last sticky event of each type the subscriber handles.
     */
    public static void registerSticky(Object subscriber) {
        EventBus.getDefault().registerSticky(subscriber);
    }

    public static void registerSticky(Object subscriber, int priority) {
        EventBus.getDefault().registerSticky(subscriber, priority);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static boolean removeStickyEvent(Object event) {
        return EventBus.getDefault().removeStickyEvent(event);
    }
}
