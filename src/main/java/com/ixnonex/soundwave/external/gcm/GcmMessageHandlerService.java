package com.ixnonex.soundwave.external.gcm;

import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.api.model.MessageTransport;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.notification.NotificationType;
import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.old.notification.PushNotificationManager;

import roboguice.service.RoboIntentService;
import roboguice.util.Ln;

/**
 * Handles GCM intents forwarded by GcmBroadcastReceiver on the IntentService worker thread, so
 * blocking calls are allowed here. Group and direct messages go through GroupManager like live
 * ones; the other types are shown by the PushNotificationManager.
 */
public class GcmMessageHandlerService extends RoboIntentService {

    @Inject private ApiClient apiClient;
    @Inject private PushNotificationManager pushNotificationManager;
    @Inject private UserSession userSession;
    @Inject private GroupManager groupManager;

    public static final String USER_NAME_KEY = "userFullName";
    public static final String USER_IMAGE_KEY = "userImage";
    public static final String NOTIFICATION_TYPE_KEY = "notificationType";
    public static final String GROUP_MESSAGE_DATA = "msg";

    public static final String HEARTBEAT_KEY = "soundwaveHeartbeat";

    public static final String SONG_TITLE_KEY = "songTitle";
    public static final String SONG_ARTIST_KEY = "songArtist";

    public GcmMessageHandlerService() {
        super(GcmMessageHandlerService.class.getName());
    }

    @Override
    public void onHandleIntent(Intent intent) {
        final String messageType = GoogleCloudMessaging.getInstance(this).getMessageType(intent);

        // only regular messages are handled; deleted and send-error notices are ignored
        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            // Any exception is only logged, so a bad payload or a failed API call never stops the
            // service.
            try {
                handleMessage(intent);
            }
            catch (Exception e) {
                Ln.e(e, "Failed to handle GCM message");
            }
        }

        // Releases the wake lock that GcmBroadcastReceiver took.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    private void handleMessage(Intent intent) {
        IntentLogger.logIntent("", intent);

        // Messages that arrive while no user is logged in are dropped.
        if (userSession.isLoggedIn()) {
            // If both keys are present, the notification type wins and no heartbeat is sent.
            if (intent.hasExtra(NOTIFICATION_TYPE_KEY)) {
                handleSoundwaveMessage(intent);
            }
            else if (intent.hasExtra(HEARTBEAT_KEY)) {
                apiClient.sendHeartbeat(userSession.getUserId());
            }
        }
    }

    private void handleSoundwaveMessage(Intent intent) {

        String notificationType = intent.getStringExtra(NOTIFICATION_TYPE_KEY);

        // Unrecognised types are ignored without a notification.
        if (NotificationType.isRecognised(notificationType)) {
            String userName = intent.getStringExtra(USER_NAME_KEY);
            String userImage = intent.getStringExtra(USER_IMAGE_KEY);

            if (NotificationType.GROUP_MESSAGE.equals(notificationType)) {
                // Stored, counted and notified as a live message.
                groupManager.receiveMessagesInBackground(false, false, parseGroupMessage(intent));
            }
            else if (NotificationType.GROUP_INVITE.equals(notificationType)) {
                MessageTransport invite = parseGroupMessage(intent);
                // The inviting user's name is the notification's content text.
                pushNotificationManager.sendGroupInviteNotification(invite.body, userImage, userName, invite.hangoutId);
            }
            else {
                String songTitle = intent.getStringExtra(SONG_TITLE_KEY);
                String songArtist = intent.getStringExtra(SONG_ARTIST_KEY);
                pushNotificationManager.sendSoundwaveNotification(
                        notificationType, userName, userImage, songTitle, songArtist);
            }
        }
    }

    /**
     * Gson returns null for a null or empty "msg" extra; the caller then throws, and
     * onHandleIntent logs it.
     */
    private MessageTransport parseGroupMessage(Intent intent) {
        String msg = intent.getStringExtra(GROUP_MESSAGE_DATA);
        return new Gson().fromJson(msg, MessageTransport.class);
    }
}
