/*
 * Posts the app's status-bar notifications: single activity notifications and group invites share
 * one notification id, and group-message notifications use another. Each send builds a title or
 * body, loads a thumbnail synchronously with a fallback icon, and attaches a PendingIntent that
 * opens MainActivity. The singleton keeps one piece of shared state, the running count of group
 * messages, which is read and written only under a lock on this instance. Dismissing a
 * group-message notification sends a delete intent to NotificationIntentService.
 */
package me.soundwave.soundwave.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.List;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.Group;
import me.soundwave.soundwave.model.GroupMessage;
import me.soundwave.soundwave.model.NotificationType;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.provider.DatabaseSchema;

import roboguice.RoboGuice;
import roboguice.inject.InjectResource;

@Singleton
public class PushNotificationManager {

    /**
     * Both single-notification methods post under id 2, so a new one replaces whatever is shown,
     * and cancelSoundwaveNotifications removes either.
     */
    private static final int SOUNDWAVE_NOTIFICATION_ID = 2;
    private static final int SOUNDWAVE_GROUP_MESSAGE_ID = 4;
    /**
     * Target width and height in pixels for thumbnails requested from ImageLoader.
     */
    private static final int THUMBNAIL_SIZE = 110;

    @Inject
    private Context context;

    @Inject
    private NotificationManager notificationManager;

    @InjectResource(R.color.separator)
    private int colourSoundwaveBlue;
    /**
     * Running count of group messages, shown as the notification number; guarded by this
     * instance's lock in sendGroupMessageNotification and setMessageCount.
     */
    private int messageCount;

    @Inject
    public PushNotificationManager(Application application) {
        // Inject members manually with the application context
        RoboGuice.injectMembers(application, this);
    }

    /**
     * Sends a singular in-app notification to the tray
     */
    public void sendSoundwaveNotification(final String notificationType, final String message, final String imageURL, final String contentInfo, final String contentText) {

        String contentTitle = getNotificationTitle(notificationType, message);

        PendingIntent soundwavePendingIntent = getSoundwavePendingIntent(notificationType);
        // getThumbnail blocks until the image loads or fails, so this method blocks its caller for
        // that long.
        Bitmap thumbnail = getThumbnail(imageURL, notificationType);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                .setContentIntent(soundwavePendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setLargeIcon(thumbnail)
                .setColor(colourSoundwaveBlue)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setContentInfo(contentInfo)
                .setTicker(contentTitle);

        notificationManager.notify(SOUNDWAVE_NOTIFICATION_ID, notificationBuilder.build());
    }

    /**
     * Unlike the plain notification, it plays the default sound and vibration; setOnlyAlertOnce
     * keeps a repost under the same id from alerting again while one is still shown.
     */
    public void sendGroupInviteNotification(String message, String imageURL, String body) {

        String contentTitle = getNotificationTitle("HANGOUT_INVITE", message);
        PendingIntent groupInviteIntent = getSoundwavePendingIntent("HANGOUT_INVITE");
        // getNotificationIcon has no branch for HANGOUT_INVITE, so a failed image load shows the
        // launcher icon.
        Bitmap thumbnail = getThumbnail(imageURL, "HANGOUT_INVITE");

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setColor(colourSoundwaveBlue)
                .setContentIntent(groupInviteIntent)
                .setContentText(body)
                .setContentTitle(contentTitle)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setLargeIcon(thumbnail)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setTicker(contentTitle);

        notificationManager.notify(SOUNDWAVE_NOTIFICATION_ID, builder.build());
    }

    public void sendGroupMessageNotification(List<GroupMessage> messages) {
        // For a null or empty batch, nothing is posted and the count is not changed.
        if (messages == null || messages.isEmpty()) {
            return;
        }

        Intent intent = new Intent(context, MainActivity.class);
        intent.setData(Uri.parse("soundwave://groups"));

        // Its intent carries a data URI, so it is distinct from the PendingIntent the other
        // methods build for MainActivity, even though both use request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Build the notification using the most recent group message
        GroupMessage message = messages.get(messages.size() - 1);

        ContentResolver resolver = context.getContentResolver();
        // A group missing from the local database drops the whole batch before the count changes,
        // so those messages are never counted.
        Group group = DatabaseSchema.GroupSchema.findGroupById(resolver, message.getHangoutId());
        if (group == null) {
            return;
        }
        String groupTopic = group.getTopic();

        String contentBody;
        String imageURL = null;
        // Song messages show title and artist, as in Song - Artist, with the song's artwork; joins
        // show the abbreviated author name and other types their body, both with the group image.
        if ("SONG".equals(message.getMessageType())) {
            Song song = message.getSong();
            if (song == null) {
                return;
            }
            contentBody = song.getTitle() + " - " + song.getArtist();
            imageURL = song.getImageURL();
        } else if ("JOINED".equals(message.getMessageType())) {
            User user = message.getAuthor();
            contentBody = context.getString(R.string.hangout_user_joined, user.getFullNameAbbreviated());
            imageURL = group.getImageURL();
        } else {
            contentBody = message.getBody();
            imageURL = group.getImageURL();
        }

        Bitmap thumbnail = getThumbnail(imageURL, "HANGOUT_MESSAGE");

        NotificationCompat.Builder builder;
        synchronized (this) {
            // Adds the whole batch: with 3 already counted, a batch of 2 shows 5. Building and
            // posting inside the lock keeps concurrent batches from losing increments or posting
            // an older number last.
            messageCount = messageCount + messages.size();
            String ticker = groupTopic + ": " + contentBody;
            builder = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setColor(colourSoundwaveBlue)
                    .setContentIntent(pendingIntent)
                    .setContentText(contentBody)
                    .setContentTitle(groupTopic)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setDeleteIntent(getDeletePendingIntent())
                    .setLargeIcon(thumbnail)
                    .setNumber(messageCount)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setTicker(ticker);

            notificationManager.notify(SOUNDWAVE_GROUP_MESSAGE_ID, builder.build());
        }
    }

    public void cancelSoundwaveNotifications() {
        notificationManager.cancel(SOUNDWAVE_NOTIFICATION_ID);
    }

    /**
     * Removes the notification but leaves messageCount as it is; only setMessageCount resets it.
     */
    public void cancelMessageNotifications() {
        notificationManager.cancel(SOUNDWAVE_GROUP_MESSAGE_ID);
    }

    private String getNotificationTitle(final String notificationType, final String message) {
        // Unknown or null types fall back to the follow text.
        int notificationFormatterId = R.string.notification_follow;

        if ("LIKE_NOTIF".equals(notificationType)) {
            notificationFormatterId = R.string.notification_like;
        } else if ("FOLLOW_NOTIF".equals(notificationType)) {
            notificationFormatterId = R.string.notification_follow;
        } else if ("SHARE_NOTIF".equals(notificationType)) {
            notificationFormatterId = R.string.notification_share;
        } else if ("COMMENT_NOTIF".equals(notificationType)) {
            notificationFormatterId = R.string.notification_comment;
        } else if ("COMMENT_MENTION_NOTIF".equals(notificationType)) {
            notificationFormatterId = R.string.notification_content_mention;
        } else if ("COMMENT_ORIGIN_NOTIF".equals(notificationType)) {
            notificationFormatterId = R.string.notification_comment_mention;
        } else if ("HANGOUT_INVITE".equals(notificationType)) {
            notificationFormatterId = R.string.notification_group_invite;
        }

        // The message fills the chosen string resource's format argument.
        final String notificationTitle = context.getString(notificationFormatterId, message);
        // Strip out HTML markup
        return Html.fromHtml(notificationTitle).toString();
    }

    private Bitmap getThumbnail(String imageURL, String notificationType) {
        Bitmap thumbnail;
        try {
            thumbnail = ImageLoader.getInstance().loadImageSync(imageURL, new ImageSize(THUMBNAIL_SIZE, THUMBNAIL_SIZE));
            // Fall back to the default icon when no image was loaded
            if (thumbnail == null) {
                thumbnail = getNotificationIcon(notificationType);
            }
        } catch (Exception e) {
            // Any exception from the loader, not only a missing image, ends in the type's default
            // icon, so a bad URL never stops the notification.
            thumbnail = getNotificationIcon(notificationType);
        }
        return thumbnail;
    }

    private Bitmap getNotificationIcon(final String notificationType) {
        int id = R.drawable.ic_launcher;
        if ("LIKE_NOTIF".equals(notificationType)) {
            id = R.drawable.ic_like;
        } else if ("FOLLOW_NOTIF".equals(notificationType)) {
            id = R.drawable.ic_follow;
        } else if ("SHARE_NOTIF".equals(notificationType)) {
            id = R.drawable.ic_share;
        } else if (NotificationType.isCommentType(notificationType)) {
            id = R.drawable.ic_comment;
        }
        return BitmapFactory.decodeResource(context.getResources(), id);
    }

    private PendingIntent getSoundwavePendingIntent(final String notificationType) {
        Intent mainActivityIntent = getMainActivityIntent();
        mainActivityIntent.putExtra("notificationType", notificationType);
        // The type rides as an extra, and extras do not make PendingIntents distinct, so with
        // request code 0 and FLAG_UPDATE_CURRENT every call returns the same PendingIntent and
        // overwrites its type with the latest one; an older notification still shown then opens
        // with the newer type.
        return PendingIntent.getActivity(context, 0, mainActivityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getDeletePendingIntent() {
        // Dismissing a group-message notification starts NotificationIntentService with
        // ACTION_DELETE through this intent.
        return PendingIntent.getService(context, 0, getDeleteIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Intent getActionIntent(String action, Bundle extras) {
        Intent intent = new Intent();
        intent.setAction(action);
        // The component is set explicitly, so only NotificationIntentService receives the action.
        intent.setComponent(new ComponentName(context, NotificationIntentService.class));
        intent.putExtras(extras);
        return intent;
    }

    private Intent getDeleteIntent() {
        return getActionIntent(NotificationIntentService.ACTION_DELETE, new Bundle());
    }

    private Intent getMainActivityIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setComponent(new ComponentName(context, MainActivity.class));
        return intent;
    }

    public void setMessageCount(int messageCount) {
        // Same lock as the increment in sendGroupMessageNotification, so a reset cannot interleave
        // with a batch being counted.
        synchronized (this) {
            this.messageCount = messageCount;
        }
    }

}
