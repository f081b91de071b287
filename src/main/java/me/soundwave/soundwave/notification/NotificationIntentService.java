/*
 * Receives the intents that notification actions send and handles them on an IntentService worker
 * thread; only the delete action does anything, setting the injected push notification manager's
 * message count to zero.
 */
package me.soundwave.soundwave.notification;

import android.content.Intent;

import com.google.inject.Inject;

import roboguice.service.RoboIntentService;
import com.ixnonex.soundwave.old.notification.PushNotificationManager;

public class NotificationIntentService extends RoboIntentService {

    protected static final String ACTION_ACCEPT_INVITE = "ACCEPT_INVITE";
    protected static final String ACTION_REJECT_INVITE = "REJECT_INVITE";
    protected static final String ACTION_DELETE = "DELETE";

    @Inject
    private PushNotificationManager pushNotificationManager;

    public NotificationIntentService() {
        // Names the worker thread; getName already includes the package, so the package appears
        // twice in the result.
        super(String.format("%s.%s", NotificationIntentService.class.getPackage().getName(), NotificationIntentService.class.getName()));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        if (ACTION_DELETE.equals(action)) {
            pushNotificationManager.setMessageCount(0);
        }
    }
}
