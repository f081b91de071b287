package me.soundwave.soundwave.external.gcm;

import android.content.Intent;
import android.database.Cursor;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;
import com.google.inject.Inject;

import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.collector.IntentLogger;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.Group;
import me.soundwave.soundwave.model.GroupMessage;
import me.soundwave.soundwave.model.NotificationType;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.transport.GroupMessageTransport;
import me.soundwave.soundwave.notification.PushNotificationManager;
import me.soundwave.soundwave.provider.DatabaseSchema.GroupSchema;
import me.soundwave.soundwave.provider.DatabaseSchema.UserSchema;
import me.soundwave.soundwave.service.GroupListenerChannel;
import me.soundwave.soundwave.service.GroupMessageService;

import roboguice.service.RoboIntentService;

/**
 * Handles GCM intents forwarded by GCMBroadcastReceiver on the IntentService worker thread, so
 * blocking calls such as getUser are allowed here.
 */
public class GCMIntentService extends RoboIntentService {

    @Inject private GoogleCloudMessaging googleCloudMessaging;
    @Inject private PushNotificationManager pushNotificationManager;
    @Inject private APIServiceBuilder apiServiceBuilder;
    @Inject private LoginManager loginManager;
    @Inject private GroupListenerChannel listenerChannel;

    public static final String USER_NAME_KEY = "userFullName";
    public static final String USER_IMAGE_KEY = "userImage";
    public static final String NOTIFICATION_TYPE_KEY = "notificationType";
    public static final String GROUP_MESSAGE_DATA = "msg";

    public static final String HEARTBEAT_KEY = "soundwaveHeartbeat";

    public static final String SONG_TITLE_KEY = "songTitle";
    public static final String SONG_ARTIST_KEY = "songArtist";

    public GCMIntentService() {
        // getName already includes the package, so the worker name repeats it:
        // "me.soundwave.soundwave.external.gcm.me.soundwave.soundwave.external.gcm.GCMIntentService".
        super(String.format("%s.%s", GCMIntentService.class.getPackage().getName(), GCMIntentService.class.getName()));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        final String messageType = googleCloudMessaging.getMessageType(intent);

        // only regular messages are handled; deleted and send-error notices are ignored
        if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
            // Any exception is only logged, so a bad payload or a failed API call never stops the
            // service.
            try {
                handleMessage(intent);
            }
            catch (Exception e) {
                Lg.e(this, "Failed to handle GCM message", e);
            }
        }
    }

    private void handleMessage(Intent intent) {
        IntentLogger.logIntent("", intent);

        // Messages that arrive while no user is logged in are dropped.
        if (loginManager.isLoggedIn()) {
            // If both keys are present, the notification type wins and no heartbeat is sent.
            if (intent.hasExtra(NOTIFICATION_TYPE_KEY)) {
                handleSoundwaveMessage(intent);
            }
            else if (intent.hasExtra(HEARTBEAT_KEY)) {
                apiServiceBuilder.getSoundwaveAPIService().sendHeartbeat(
                        loginManager.getUserId(), new DummyHandler());
            }
        }
    }

    private void handleSoundwaveMessage(Intent intent) {

        String notificationType = intent.getStringExtra(NOTIFICATION_TYPE_KEY);

        // Unrecognised types are ignored without a notification.
        if (NotificationType.isRecognised(notificationType)) {
            String userName = intent.getStringExtra(USER_NAME_KEY);
            String userImage = intent.getStringExtra(USER_IMAGE_KEY);

            if ("HANGOUT_MESSAGE".equals(notificationType)) {
                saveGroupMessage(intent);
            }
            else if ("HANGOUT_INVITE".equals(notificationType)) {
                GroupMessage groupMessage = parseGroupMessage(intent);
                pushNotificationManager.sendGroupInviteNotification(userName, userImage, groupMessage.getBody());

                Group group = new Group();
                group.setId(groupMessage.getHangoutId());
                group.setTopic(groupMessage.getBody());
                group.setMessageChannel(groupMessage.getMessageChannel());
                // "--" fills fields the invite payload does not provide.
                group.setGlobalMessageChannel("--");

                User author = groupMessage.getAuthor();
                group.setOwner(author != null ? author.getFullNameAbbreviated() : "--");
                // A timestamp of zero or below falls back to the current time.
                group.setCreatedTime(groupMessage.getTimeStamp() > 0? groupMessage.getTimeStamp() : System.currentTimeMillis());
                group.setState("INVITED");

                String sourceUserId = groupMessage.getSourceUserId();
                group.setSourceUserId(sourceUserId);

                // check whether source user is already stored in the db
                Cursor cursor = UserSchema.findUserById(getContentResolver(), sourceUserId);
                // A null cursor counts as not stored, so the user is fetched and inserted before
                // the group that refers to it.
                if (cursor == null || cursor.getCount() == 0) {
                    // if we don't have this user stored, get the info from the server
                    User user = apiServiceBuilder.getSoundwaveAPIService().getUser(sourceUserId);
                    UserSchema.insertUser(getContentResolver(), user);
                }

                GroupSchema.insertGroup(getContentResolver(), group);
            }
            else {
                String songTitle = intent.getStringExtra(SONG_TITLE_KEY);
                String songArtist = intent.getStringExtra(SONG_ARTIST_KEY);
                pushNotificationManager.sendSoundwaveNotification(
                        notificationType, userName, userImage, songTitle, songArtist);
            }
        }
    }

    private void saveGroupMessage(Intent intent) {
        GroupMessage groupMessage = parseGroupMessage(intent);

        // Own messages get 4 even if their chat is open; otherwise 1 when the message's channel is
        // the open chat, else 2.
        groupMessage.setStatus(
                isOwnMessage(groupMessage)? 4 :
                        isChatOpen(groupMessage.getMessageChannel())?
                                1 : 2);

        sendGroupMessageIntent(groupMessage);
    }

    private GroupMessage parseGroupMessage(Intent intent) {
        String msg = intent.getStringExtra(GROUP_MESSAGE_DATA);

        Gson gson = new Gson();
        GroupMessageTransport groupMessageTransport = gson.fromJson(msg, GroupMessageTransport.class);
        // Gson returns null for a null or empty "msg" extra; mapTo then throws, and onHandleIntent
        // logs it.
        return groupMessageTransport.mapTo();
    }

    private void sendGroupMessageIntent(GroupMessage groupMessage) {
        Intent intent = new Intent(this, GroupMessageService.class);
        intent.putExtra("groupMessages", new GroupMessage[] {groupMessage});
        // A notification is requested only when the message's chat is not currently open.
        intent.putExtra("notify", !isChatOpen(groupMessage.getMessageChannel()));
        startService(intent);
    }

    private boolean isOwnMessage(GroupMessage groupMessage) {
        return groupMessage.getSourceUserId().equals(loginManager.getUserId());
    }

    private boolean isChatOpen(String channel) {
        String currentChannel = listenerChannel.getCurrentChannel();
        // A null current channel means no chat is open, so this returns false.
        return currentChannel != null && currentChannel.equals(channel);
    }
}
