package me.soundwave.soundwave;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.google.android.gcm.GCMBaseIntentService;

import me.soundwave.soundwave.api.APIClientFactory;
import me.soundwave.soundwave.error.ErrorDispatcher;
import me.soundwave.soundwave.model.NotificationType;

/**
 * Class that listens in on the Google Cloud Messaging service, and dispatches any notifications 
 * received to the user
 *
 */
public class GCMIntentService extends GCMBaseIntentService{
	
    /**
     * Passed to the GCMBaseIntentService constructor as the sender id.
     */
    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";

    // bundle keys
    private static final String NOTIFICATION_TYPE_KEY = "notificationType";
    private static final String SONG_TITLE_KEY = "songTitle";
    private static final String SONG_ARTIST_KEY = "songArtist";
    private static final String USER_NAME_KEY = "userFullName";
    
    /**
     * A fixed id means each new push replaces the previous notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 2;
    
    public GCMIntentService() {
        super(GCM_SENDER_ID);
    }

    /**
     * Notification callback when device is registered for GCM service
     */
    @Override
    public void onRegistered(Context context, String deviceId) {
        ErrorDispatcher.logDebugMessage("GCM Registered: " + deviceId);
        // send the registration id to the server
        APIClientFactory.getInstance(this).sendGCMRegistrationId(deviceId);
    }

    @Override
    public void onUnregistered(Context arg0, String deviceId) {
        ErrorDispatcher.logDebugMessage("GCM Unregistered: "+ deviceId);
    }

    /**
     * Builds a notification from the push extras. Type and user name give the title and large
     * icon, and the song title and artist fill the info and text lines.
     */
    @Override
    public void onMessage(Context context, Intent intent) {
        ErrorDispatcher.logDebugMessage("GCM OnMessage");
        // create the notification message
        String notificationType = intent.getStringExtra(NOTIFICATION_TYPE_KEY);
        String userName = intent.getStringExtra(USER_NAME_KEY);
        String mainMessage = getNotificationTitle(notificationType, userName);
        if(mainMessage == null){
            ErrorDispatcher.logDebugMessage("GCM unknown notification type: " + notificationType);
            return;
        }
        // Defaults to empty strings rather than null when the song extras are absent.
        String songTitle = "";
        String songArtist = "";
        if(intent.hasExtra(SONG_TITLE_KEY)){
        	songTitle = intent.getStringExtra(SONG_TITLE_KEY);
        }
        if(intent.hasExtra(SONG_ARTIST_KEY)){
        	songArtist = intent.getStringExtra(SONG_ARTIST_KEY);
        }

        // Notification builder will allow us to use convenience methods to fill in extras
        Notification notification =  new NotificationCompat.Builder(this)
        .setSmallIcon(R.drawable.status_notification_icon)
        .setLargeIcon(getNotificationIcon(notificationType))
        .setTicker(mainMessage)
        .setContentTitle(mainMessage)
        .setContentInfo(songTitle)
        .setContentText(songArtist)
        .setContentIntent(getPendingIntent(notificationType))
        .setAutoCancel(true)
        .build();

        sendNotification(notification, notificationType);
    }

    @Override
    public void onError(Context arg0, String error) {
        ErrorDispatcher.logDebugMessage("GCM OnError: " + error);
    }

    /**
     * Get the correct notification title based on the notification type
     */
    private String getNotificationTitle(String notificationType, String userName){
        if(notificationType == null){
            return null;
        }
        int resourceToLoad = -1;
        switch(notificationType){
        case NotificationType.LIKE:
            resourceToLoad = R.string.like_notification;
            break;
        case "DISLIKE_NOTIF":
            resourceToLoad = R.string.dislike_notification;
            break;
        case NotificationType.FOLLOW:
            resourceToLoad = R.string.follow_notification;
            break;
        case NotificationType.SHARE:
            resourceToLoad = R.string.share_notification;
            break;
        }
        if(resourceToLoad == -1){
            return null;
        }
        // The string resource takes the user name as its format argument and is parsed as HTML. It
        // is then flattened to plain text for the title and ticker.
        return Html.fromHtml(getString(resourceToLoad, userName)).toString();
    }

    /**
     * Get the correct notification lefthand icon based on the notification type
     */
    private Bitmap getNotificationIcon(String notificationType){
        int resourceToLoad = -1;
        switch(notificationType){
        case NotificationType.LIKE:
            resourceToLoad = R.drawable.icon_notification_like;
            break;
        case "DISLIKE_NOTIF":
            resourceToLoad = R.drawable.icon_notification_dislike;
            break;
        case NotificationType.FOLLOW:
            resourceToLoad = R.drawable.icon_notification_follow;
            break;
        case NotificationType.SHARE:
            resourceToLoad = R.drawable.icon_notification_share;
            break;
        }
        return BitmapFactory.decodeResource(getResources(), resourceToLoad);
    }

    /**
     * Get the PendingIntent to be fired when the user clicks on the notification.
     * The notification type is passed along as an extra
     */
    private PendingIntent getPendingIntent(String notificationType){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // The type goes in as the same String extra that the push carried.
        intent.putExtra(NOTIFICATION_TYPE_KEY, notificationType);
        intent.setComponent(new ComponentName(this, MainActivity.class));
        // The type's hash code is the request code, so each type gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT then refreshes the extras of an existing one of the same type.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationType.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    /**
     * Send the notification to the user
     */
    private void sendNotification(Notification notification, String notificationType) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(NOTIFICATION_ID, notification);
    }

}
