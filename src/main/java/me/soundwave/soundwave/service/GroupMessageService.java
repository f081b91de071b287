/*
 * Stores a batch of group messages delivered in the "groupMessages" parcelable array extra.
 * processAndSaveMessages drops bad messages. For each good one, processMessage makes sure its
 * author and song are in the local database, and the message is collected for a push notification
 * when notify is set. The whole array is then inserted through MessageSchema. When a history batch
 * fills a full page of GroupHistoryService.MESSAGES_LIMIT, GroupHistoryService is started again
 * for the same group and channel. SQLiteException during processing is logged and reported to
 * Crashlytics rather than rethrown.
 */
package me.soundwave.soundwave.service;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Parcelable;
import android.text.TextUtils;

import com.crashlytics.android.Crashlytics;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.exception.NetworkException;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.GroupMessage;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.notification.PushNotificationManager;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.MessageSchema;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.SongSchema;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.UserSchema;
import me.soundwave.soundwave.util.GroupMuteManager;

import roboguice.service.RoboIntentService;

public class GroupMessageService extends RoboIntentService {

    @Inject
    private PushNotificationManager pushNotificationManager;
    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    private LoginManager loginManager;
    @Inject
    private GroupMuteManager groupMuteManager;

    public GroupMessageService() {
        super(String.format("%s.%s", GroupMessageService.class.getPackage().getName(), GroupMessageService.class.getName()));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        IntentLogger.logIntent("", intent);
        Parcelable[] parcelables = intent.getParcelableArrayExtra("groupMessages");
        boolean fromHistory = intent.getBooleanExtra("fromHistory", false);
        boolean notify = intent.getBooleanExtra("notify", false);

        // An absent or empty array does nothing.
        if (parcelables != null && parcelables.length != 0) {
            try {
                processAndSaveMessages(parcelables, fromHistory, notify);
            } catch (SQLiteException sqle) {
                Lg.e(this, "Failed to process messages", sqle);
                Crashlytics.logException(sqle);
            }
        }
    }

    private void processAndSaveMessages(Parcelable[] parcelables, boolean fromHistory, boolean notify) {
        // Slots for bad messages stay null in this array, and the whole array is still passed to
        // saveMessages.
        GroupMessage[] messages = new GroupMessage[parcelables.length];
        List<GroupMessage> notifyMessages = new ArrayList<GroupMessage>();
        String hangoutId = null;
        String messageChannel = null;

        for (int i = 0; i < parcelables.length; i++) {
            GroupMessage message = (GroupMessage) parcelables[i];
            if (!GroupMessage.isBadMessage(message)) {
                // Only the first good message's hangout id and channel are kept, and they are used
                // for the follow-up history request.
                if (hangoutId == null) {
                    hangoutId = message.getHangoutId();
                }
                if (messageChannel == null) {
                    messageChannel = message.getMessageChannel();
                }

                messages[i] = message;

                processMessage(message);

                // Own messages and messages from muted groups are still processed and saved, just
                // not added to the notification list.
                if (notify && !isOwnMessage(message) && !groupMuteManager.isMuted(message.getHangoutId())) {
                    notifyMessages.add(message);
                }
            }
        }

        // Called even when notifyMessages is empty.
        pushNotificationManager.sendGroupMessageNotification(notifyMessages);

        saveMessages(messages);

        // Uses the array length, which also counts bad messages, so any 30-entry history batch
        // triggers another request. The new intent has no "past" extra, so GroupHistoryService
        // fetches newer history from the last stored time.
        if (fromHistory && messages.length == GroupHistoryService.MESSAGES_LIMIT
                && !TextUtils.isEmpty(hangoutId) && !TextUtils.isEmpty(messageChannel)) {
            Intent intent = new Intent(this, GroupHistoryService.class);
            intent.putExtra("groupId", hangoutId);
            intent.putExtra("groupChannel", messageChannel);

            startService(intent);
        }
    }

    private void processMessage(GroupMessage message) {
        saveUserIfNecessary(message);
        saveSongIfNecessary(message);
    }

    /**
     * Uses the local row when exactly one matches. Otherwise it fetches the user from the API and
     * inserts it. If that fails, the error is logged and the author is set to null.
     */
    private void saveUserIfNecessary(GroupMessage message) {
        String userId = message.getSourceUserId();
        User user = null;

        Cursor cursor = UserSchema.findUserById(getContentResolver(), userId);
        // Zero matching rows and more than one both lead to the API fetch.
        if (cursor.getCount() != 1) {
            try {
                user = apiServiceBuilder.getSoundwaveAPIService().getUser(userId);
                UserSchema.insertUser(getContentResolver(), user);
            } catch (SoundwaveAPIException sae) {
                Lg.e(this, "Failed to save user", sae);
            } catch (NetworkException ne) {
                Lg.e(this, "Failed to save user", ne);
            } catch (Exception e) {
                Lg.e(this, "Failed to save user", e);
                Crashlytics.logException(e);
            }
        } else {
            cursor.moveToFirst();
            user = UserSchema.getUserFromCursor(cursor);
        }
        cursor.close();

        message.setAuthor(user);
    }

    private void saveSongIfNecessary(GroupMessage message) {
        // Only messages of type "SONG" that carry a song have it inserted.
        if ("SONG".equals(message.getMessageType())) {
            Song song = message.getSong();

            if (song != null) {
                SongSchema.insertSong(getContentResolver(), song);
            }
        }
    }

    private void saveMessages(GroupMessage... messages) {
        MessageSchema.insertMessages(getContentResolver(), messages);
    }

    /**
     * A null source user id counts as not own, so such messages can still be notified.
     */
    private boolean isOwnMessage(GroupMessage message) {
        return message.getSourceUserId() != null && message.getSourceUserId().equals(loginManager.getUserId());
    }
}
