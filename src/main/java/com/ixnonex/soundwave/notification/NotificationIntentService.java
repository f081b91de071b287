/*
 * A background intent service that PushNotificationManager uses as the delete target of its
 * notifications. When the user dismisses a notification, the DELETE action resets the shared
 * message counter to zero, so the next notification's number counts from the start again. Other
 * actions reach onHandleIntent but cause no change.
 */
package com.ixnonex.soundwave.notification;

import android.content.Intent;

import com.google.inject.Inject;

import roboguice.service.RoboIntentService;

public class NotificationIntentService extends RoboIntentService {

    public static final String ACTION_ACCEPT_INVITE = "ACCEPT_INVITE";
    public static final String ACTION_REJECT_INVITE = "REJECT_INVITE";
    public static final String ACTION_DELETE = "DELETE";

    @Inject
    private PushNotificationManager pushNotificationManager;

    public NotificationIntentService() {
        // Names the worker thread from the package name joined to the class's fully qualified
        // name.
        super(String.format("%s.%s",
                NotificationIntentService.class.getPackage().getName(),
                NotificationIntentService.class.getName()));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if(ACTION_DELETE.equals(action)){
            //user has dismiss notifications manually, so reset count
            pushNotificationManager.setMessageCount(0);
        }
    }
}
