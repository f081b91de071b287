/*
 * Stand-in for the Amazon Insights SDK (A/B tests and events), which no registry serves. There is
 * no network: A/B variations hold no variables, so the app's defaults apply, and events stay on
 * the device (they are written to the Android log when submitted).
 * EventClient: records events; submitEvents() logs the recorded ones and clears them.
 */
package com.amazon.insights;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class EventClient {

    private final List<Event> recorded = new ArrayList<Event>();

    EventClient() {
    }

    public Event createEvent(String eventType) {
        return new Event(eventType);
    }

    public synchronized void recordEvent(Event event) {
        recorded.add(event);
    }

    public synchronized void submitEvents() {
        for (Event event : recorded) {
            Log.i("AmazonInsights", "Event " + event.eventType + " at " + event.timestamp);
        }
        recorded.clear();
    }
}
