/*
 * Per-kind on/off flags held as a user's push notification settings.
 */
package com.ixnonex.soundwave.api.model;

public class NotificationSettingsResponse {

    public boolean comments;
    public boolean follows;
    public boolean likes;
}
