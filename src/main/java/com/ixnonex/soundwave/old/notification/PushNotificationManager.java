/*
 * Builds, posts and cancels Android status-bar notifications for social pushes, group invites,
 * group messages and direct messages. Each send method works out a title and text and loads a
 * 110-pixel thumbnail synchronously, falling back to a drawable. It then wraps a MainActivity
 * launch in a PendingIntent and posts under one of two ids, so a newer notification with the same
 * id replaces the older one. The two message methods share messageCount under the object's lock:
 * each adds its batch size and shows the running total, and setMessageCount overwrites it.
 * RoboGuice injects the dependencies in the constructor, so they are ready before any method runs.
 */
package com.ixnonex.soundwave.old.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.core.model.NotificationType;
import com.ixnonex.soundwave.notification.NotificationIntentService;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.GroupMessage;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;
import com.ixnonex.soundwave.ui.activity.MainActivity;
import com.ixnonex.soundwave.util.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;
import roboguice.inject.InjectResource;

@Singleton
public class PushNotificationManager {

    /**
     * Shared by social and invite notifications, so an invite replaces a pending social
     * notification and the other way round.
     */
    private static final int SOUNDWAVE_NOTIFICATION_ID = 2;
    /**
     * Shared by group-message and direct-message notifications, which therefore replace each other
     * and add to one counter.
     */
    private static final int SOUNDWAVE_GROUP_MESSAGE_ID = 4;
    /**
     * Edge, in pixels, of the square target size passed to the image loader.
     */
    private static final int THUMBNAIL_SIZE = 110;

    @Inject
    private Context context;

    @InjectResource(R.color.primary)
    private int colourSoundwaveBlue;

    @Inject
    private ImageLoader imageLoader;

    @Inject
    private NotificationManager notificationManager;

    @Inject
    public PushNotificationManager(Application application) {
        // Fills the @Inject and @InjectResource fields during construction; without this call,
        // context, imageLoader, notificationManager and the colour would stay unset.
        RoboGuice.injectMembers(application, this);
    }

    /**
     * Running total of unread messages, shown as the notification number; it is read and written
     * only while holding this object's lock.
     */
    private int messageCount;

    public void sendSoundwaveNotification(final String pushType, String originatingUsername, String imageUrl,
                                          String date, final String text) {

        // Works out the title and the thumbnail before building, because the builder needs both
        // values.
        final String notificationTitle = getNotificationTitle(pushType, originatingUsername);

        Bitmap originatingUserIcon = getThumbnail(imageUrl, pushType);

        Notification notification = new NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.status_notification_icon)
            .setLargeIcon(originatingUserIcon)
            .setColor(colourSoundwaveBlue)
            .setContentTitle(notificationTitle)
            .setContentText(text)
            .setContentInfo(date)
            .setTicker(notificationTitle)
            .setContentIntent(getSoundwavePendingIntent(pushType))
            .setAutoCancel(true)
            .build();

        notificationManager.notify(SOUNDWAVE_NOTIFICATION_ID, notification);
    }

    /**
     * The invite id goes into the intent's data URI, so each invite's tap action opens that invite
     * in MainActivity.
     */
    public void sendGroupInviteNotification(String groupName, String imageUrl, String date, String inviteId) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setData(Uri.parse("soundwave://invite/" + inviteId));

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Uses the invite title resource, with the group name in place of a username.
        String inviteTitle = getNotificationTitle("GROUP_INVITE", groupName);

        Bitmap groupThumbnail = getThumbnail(imageUrl, "GROUP_INVITE");

        Notification notification = new NotificationCompat.Builder(context)
            .setAutoCancel(true)
            .setColor(colourSoundwaveBlue)
            .setContentIntent(pendingIntent)
            .setContentText(date)
            .setContentTitle(inviteTitle)
            .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
            .setLargeIcon(groupThumbnail)
            .setOnlyAlertOnce(true)
            .setSmallIcon(R.drawable.status_notification_icon)
            .setTicker(inviteTitle)
            .build();

        notificationManager.notify(SOUNDWAVE_NOTIFICATION_ID, notification);
    }

    /**
     * Only the last message in the list sets the text and image, but the size of the whole list is
     * added to the count.
     */
    public void sendGroupMessageNotification(List<GroupMessage> groupMessages) {
        // A null or empty batch posts nothing and leaves the count unchanged.
        if (groupMessages == null || groupMessages.isEmpty()) return;

        Intent intent = new Intent(context, MainActivity.class);
        intent.setData(Uri.parse("soundwave://groups"));

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String notificationText;
        String notificationImage;
        String groupTitle;

        // The list is taken to be in arrival order, so its last element is the latest message.
        GroupMessage latestMessage = groupMessages.get(groupMessages.size() - 1);

        Group notificationGroup = DatabaseSchema.GroupSchema
            .findGroupById(context.getContentResolver(), latestMessage.getHangoutId());

        // If the group is not in the local database, the method stops without posting or counting.
        if (notificationGroup == null) {
            return;
        } else {
            groupTitle = notificationGroup.getTopic();
        }

        // SONG shows "title - artist" with the song image; JOINED shows the formatted join text
        // with the group image; any other type shows the message body with the group image.
        if ("SONG".equals(latestMessage.getMessageType())) {
            Song notificationSong = latestMessage.getSong();
            if (notificationSong == null) {
                return;
            }

            notificationText = notificationSong.getTitle() + " - " + notificationSong.getArtist();
            notificationImage = notificationSong.getImageURL();
        } else if ("JOINED".equals(latestMessage.getMessageType())) {
            User user = latestMessage.getAuthor();

            notificationText = context.getString(R.string.hangout_join_group_message, user.getFullNameAbbreviated());
            notificationImage = notificationGroup.getImageURL();
        } else {
            notificationText = latestMessage.getBody();
            notificationImage = notificationGroup.getImageURL();
        }

        // The thumbnail loads before the lock is taken, so a slow image fetch does not block the
        // count updates of other threads.
        Bitmap groupThumbnail = getThumbnail(notificationImage, "HANGOUT_MESSAGE");

        synchronized (this) {
            // Example: a batch of 2 and then a batch of 3, with no reset in between, shows 5.
            messageCount += groupMessages.size();

            String ticker = groupTitle + ": " + notificationText;

            Notification notification = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setColor(colourSoundwaveBlue)
                .setContentIntent(pendingIntent)
                .setContentText(notificationText)
                .setContentTitle(groupTitle)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setDeleteIntent(getDeletePendingIntent())
                .setLargeIcon(groupThumbnail)
                .setNumber(messageCount)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.status_notification_icon)
                .setTicker(ticker)
                .build();

            notificationManager.notify(SOUNDWAVE_GROUP_MESSAGE_ID, notification);
        }

    }

    /**
     * Also clears a pending group invite, since invites post under the same id.
     */
    public void cancelSoundwaveNotifications() {
        notificationManager.cancel(SOUNDWAVE_NOTIFICATION_ID);
    }

    public void cancelMessageNotifications() {
        notificationManager.cancel(SOUNDWAVE_GROUP_MESSAGE_ID);
    }

    /**
     * Types that are not listed, including null, fall back to the follow text.
     */
    private String getNotificationTitle(String pushType, String originatingUsername) {
        int notificationResourceId = R.string.follow_notification;

        if ("LIKE_NOTIF".equals(pushType)) {
            notificationResourceId = R.string.like_notification;
        } else if ("FOLLOW_NOTIF".equals(pushType)) {
            notificationResourceId = R.string.follow_notification;
        } else if ("SHARE_NOTIF".equals(pushType)) {
            notificationResourceId = R.string.share_notification;
        } else if ("COMMENT_NOTIF".equals(pushType)) {
            notificationResourceId = R.string.comment_notification;
        } else if ("COMMENT_MENTION_NOTIF".equals(pushType)) {
            notificationResourceId = R.string.comment_mention_notification;
        } else if ("COMMENT_ORIGIN_NOTIF".equals(pushType)) {
            notificationResourceId = R.string.comment_origin_notification;
        } else if ("GROUP_INVITE".equals(pushType)) {
            notificationResourceId = R.string.hangout_invite_notification;
        }

        String notificationTitle = context.getString(notificationResourceId, originatingUsername);
        // The resource may contain HTML markup; fromHtml followed by toString keeps only the plain
        // text for the title and ticker.
        return Html.fromHtml(notificationTitle).toString();
    }

    /**
     * Blocks while the image loads. A null bitmap or any exception falls back to a drawable chosen
     * by push type.
     */
    private Bitmap getThumbnail(String imageUrl, String pushType) {
        Bitmap originatingUserIcon;

        try {
            ImageSize targetSize = new ImageSize(THUMBNAIL_SIZE, THUMBNAIL_SIZE);
            originatingUserIcon = imageLoader.loadImageSync(imageUrl, targetSize);
            if (originatingUserIcon == null) {
                originatingUserIcon = getNotificationIcon(pushType);
            }
        } catch (Exception ex) {
            originatingUserIcon = getNotificationIcon(pushType);
        }
        return originatingUserIcon;
    }

    /**
     * The like, follow and share types and comment types have their own drawables; every other
     * type, including the group-invite and message types passed in this class unless isCommentType
     * accepts them, gets the status icon.
     */
    private Bitmap getNotificationIcon(String pushType) {
        int iconId;
        if ("LIKE_NOTIF".equals(pushType)) {
            iconId = R.drawable.icon_notification_like;
        } else if ("FOLLOW_NOTIF".equals(pushType)) {
            iconId = R.drawable.icon_notification_follow;
        } else if ("SHARE_NOTIF".equals(pushType)) {
            iconId = R.drawable.icon_notification_share;
        } else if (NotificationType.isCommentType(pushType)) {
            iconId = R.drawable.icon_notification_comment;
        } else {
            iconId = R.drawable.status_notification_icon;
        }

        return BitmapFactory.decodeResource(context.getResources(), iconId);
    }

    /**
     * Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for equal intents and
     * refreshes its extras, so each social push opens the same MainActivity view.
     */
    private PendingIntent getSoundwavePendingIntent(String pushType) {
        Intent intent = getMainActivityIntent();

        PendingIntent pendingIntent = PendingIntent
            .getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return pendingIntent;
    }

    private PendingIntent getDeletePendingIntent() {
        Intent intent = getDeleteIntent();
        PendingIntent pendingIntent = PendingIntent
            .getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Builds an explicit intent that carries the given action and extras to
     * NotificationIntentService.
     */
    private Intent getActionIntent(final String notificationAction, final Bundle extras) {
        Intent intent = new Intent();
        intent.setAction(notificationAction);

        ComponentName component = new ComponentName(context, NotificationIntentService.class);
        intent.setComponent(component);

        intent.putExtras(extras);

        return intent;
    }

    private Intent getDeleteIntent() {
        return getActionIntent("DELETE", new Bundle());
    }

    /**
     * An explicit component with ACTION_VIEW and CATEGORY_DEFAULT, with no data URI.
     */
    private Intent getMainActivityIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        ComponentName component = new ComponentName(context, MainActivity.class);
        intent.setComponent(component);

        return intent;
    }

    /**
     * Overwrites the running total under the same lock that the message methods use, so a reset
     * never falls between a read and a write of an increment.
     */
    public void setMessageCount(int messageCount) {
        synchronized (this) {
            this.messageCount = messageCount;
        }
    }

    /**
     * Direct-message counterpart of sendGroupMessageNotification: the latest message's author name
     * becomes the title, and a tap opens the people screen.
     */
    public void notifyMessagesReceived(List<Message> messages) {
        if (messages == null || messages.isEmpty()) return;

        Intent intent = new Intent(context, MainActivity.class);
        intent.setData(Uri.parse("soundwave://people"));

        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        String notificationText;
        String notificationImage;
        String authorDisplayName;

        Message latestMessage = messages.get(messages.size() - 1);

        // A latest message that has no group stops the method before it posts or counts anything.
        if (latestMessage.getGroup() == null) {
            return;
        }

        com.ixnonex.soundwave.core.model.User author = latestMessage.getAuthor();
        authorDisplayName = author.getFullNameAbbreviated();

        // Song messages show "title - artist" with the song image; other messages show the text
        // with the author's image.
        if (latestMessage.getType() == Message.Type.SONG) {
            com.ixnonex.soundwave.core.model.Song notificationSong = latestMessage.getSong();
            if (notificationSong == null) {
                return;
            }

            notificationText = notificationSong.getTitle() + " - " + notificationSong.getArtist();
            notificationImage = notificationSong.getImage();
        } else {
            notificationText = latestMessage.getText();
            notificationImage = author.getImage();
        }

        Bitmap groupThumbnail = getThumbnail(notificationImage, "HANGOUT_MESSAGE");

        synchronized (this) {
            // Adds to the same counter as group messages, so the number shown under this id covers
            // both kinds.
            messageCount += messages.size();

            String ticker = authorDisplayName + ": " + notificationText;

            Notification notification = new NotificationCompat.Builder(context)
                .setAutoCancel(true)
                .setColor(colourSoundwaveBlue)
                .setContentIntent(pendingIntent)
                .setContentText(notificationText)
                .setContentTitle(authorDisplayName)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setDeleteIntent(getDeletePendingIntent())
                .setLargeIcon(groupThumbnail)
                .setNumber(messageCount)
                .setOnlyAlertOnce(true)
                .setSmallIcon(R.drawable.status_notification_icon)
                .setTicker(ticker)
                .build();

            notificationManager.notify(SOUNDWAVE_GROUP_MESSAGE_ID, notification);
        }
    }
}
