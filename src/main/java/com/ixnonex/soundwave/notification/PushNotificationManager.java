/*
 * Posts status-bar notifications for batches of received messages. It uses one notification ID for
 * direct messages and one for all other groups, so a new batch replaces the earlier notification
 * of the same kind. The content comes from the last message in the batch: the author's abbreviated
 * name is the title, and the body is either the song's title and artist or the message text. A
 * thumbnail is loaded synchronously, with the status icon as fallback. A running message count
 * grows with each batch and is shown as the notification number. NotificationIntentService resets
 * it to zero through setMessageCount when the notification is dismissed, and every access is
 * synchronized on this singleton.
 */
package com.ixnonex.soundwave.notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.ui.activity.MainActivity;
import com.ixnonex.soundwave.util.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

import me.soundwave.soundwave.R;

@Singleton
public class PushNotificationManager {

    private static final int SOUNDWAVE_GROUP_MESSAGE_ID = 15;
    private static final int SOUNDWAVE_FRIENDSHIP_MESSAGE_ID = 10;

    /**
     * The width and height, in pixels, requested from the image loader for the large icon.
     */
    private static final int THUMBNAIL_SIZE = 110;

    @Inject
    private Application context;

    @Inject
    private NotificationManager notificationManager;
    @Inject
    private ImageLoader imageLoader;

    /**
     * The total across both notification kinds since the last reset, guarded by this instance's
     * lock.
     */
    private int messageCount;

    public void notifyMessagesReceived(List<Message> messages, final Group.Type type) {
        if (messages == null || messages.isEmpty()) {
            return;
        }
        int notificationId = resolveNotificationId(type);
        // The last element is taken as the newest. With a batch of three, messages.get(2) supplies
        // the content while all three are counted.
        Message lastMessage = messages.get(messages.size() - 1);
        // Without a group no deep link can be built, so nothing is posted and the count stays as
        // it was.
        if(lastMessage.getGroup() == null){
            return;
        }
        PendingIntent pi = getMainPendingIntent(buildDeepLinkIntent(type, lastMessage));
        User user = lastMessage.getAuthor();
        String userName = user.getFullNameAbbreviated();
        String notificationText;
        String imageUrl;
        if(lastMessage.getType() == Message.Type.SONG){
            Song song = lastMessage.getSong();
            // A song message without a song is dropped entirely, again without changing the count.
            if(song == null){
                return;
            }
            notificationText = song.getTitle()+" - "+song.getArtist();
            imageUrl = song.getImage();
        }else {
            notificationText = lastMessage.getText();
            imageUrl = user.getImage();
        }
        // The image is fetched before entering the synchronized block, so a slow load does not
        // hold the lock that setMessageCount also needs.
        Bitmap s = getThumbnail(imageUrl, NotificationType.GROUP_MESSAGE);

        synchronized (this) {
            // For example, if the count is 2 and a batch of 3 arrives, the notification shows 5.
            messageCount += messages.size();
            String ticker = userName + ": " + notificationText;
            Notification notification = new NotificationCompat.Builder(context)
                    .setAutoCancel(true)
                    .setColor(context.getResources().getColor(R.color.primary))
                    .setContentIntent(pi)
                    .setContentText(notificationText)
                    .setContentTitle(userName)
                    .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                    .setDeleteIntent(getDeletePendingIntent())
                    .setLargeIcon(s)
                    .setNumber(messageCount)
                    .setOnlyAlertOnce(true)
                    .setSmallIcon(R.drawable.status_notification_icon)
                    .setTicker(ticker)
                    .build();
            // Reusing the per-kind ID replaces the previous notification of that kind instead of
            // stacking a new one.
            notificationManager.notify(notificationId, notification);
        }
    }

    public void setMessageCount(int messageCount) {
        synchronized (this) {
            this.messageCount = messageCount;
        }
    }

    /**
     * Falls back to the decoded status icon whenever the loader returns null or throws any
     * exception.
     */
    private Bitmap getThumbnail(final String imageUrl, final String tag) {
        Bitmap s;
        try {
            ImageSize size = new ImageSize(THUMBNAIL_SIZE, THUMBNAIL_SIZE);
            s = imageLoader.loadImageSync(imageUrl, size);
            if(s == null){
                s = getNotificationIcon();
            }
        }catch(Exception e){
            s = getNotificationIcon();
        }
        return s;
    }

    private Bitmap getNotificationIcon() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.status_notification_icon);
    }

    private PendingIntent getMainPendingIntent(Intent intent) {
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent and refreshes
        // its extras. Intents whose deep-link data differ, for example for different groups, still
        // stay distinct.
        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private PendingIntent getDeletePendingIntent() {
        return PendingIntent.getService(context, 0, getDeleteIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private Intent buildDeepLinkIntent(Group.Type type, Message message) {
        StringBuilder deepLinkSb = new StringBuilder("soundwave://");
        deepLinkSb.append(type == Group.Type.DIRECT ? "direct" : "communities")
                .append("?groupId=")
                .append(message.getGroup().getId());
        Intent intent = new Intent(context, MainActivity.class);
        intent.setData(Uri.parse(deepLinkSb.toString()));
        return intent;
    }

    private Intent getActionIntent(String action, Bundle extras) {
        Intent intent = new Intent();
        intent.setAction(action);
        // The explicit component sends the action to NotificationIntentService rather than
        // resolving it through intent filters.
        intent.setComponent(new ComponentName(context, NotificationIntentService.class));
        intent.putExtras(extras);
        return intent;
    }

    private Intent getDeleteIntent() {
        return getActionIntent(NotificationIntentService.ACTION_DELETE, new Bundle());
    }

    /**
     * DIRECT maps to 10, and every other type, including null, maps to 15.
     */
    private int resolveNotificationId(Group.Type type) {
        return type == Group.Type.DIRECT ? SOUNDWAVE_FRIENDSHIP_MESSAGE_ID : SOUNDWAVE_GROUP_MESSAGE_ID;
    }
}
