/*
 * Stand-in for the Amazon Insights SDK (A/B tests and events), which no registry serves. There is
 * no network: A/B variations hold no variables, so the app's defaults apply, and events stay on
 * the device (they are written to the Android log when submitted).
 * Event: a named event to record.
 */
package com.amazon.insights;

public final class Event {

    final String eventType;
    final long timestamp;

    Event(String eventType) {
        this.eventType = eventType;
        this.timestamp = System.currentTimeMillis();
    }
}
