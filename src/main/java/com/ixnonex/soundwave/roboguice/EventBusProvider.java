/*
 * Hands out the process-wide default EventBus, so every injection site shares one bus.
 */
package com.ixnonex.soundwave.roboguice;

import com.google.inject.Provider;

import de.greenrobot.event.EventBus;

public class EventBusProvider implements Provider<EventBus> {

    @Override
    public EventBus get() {
        return EventBus.getDefault();
    }
}
