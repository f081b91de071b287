/*
 * Receives push intents, keeps those addressed to "intercom_sdk" in a static list, and shows them
 * as one system notification under a fixed ID. With one push pending it shows a big-text
 * notification with a round avatar, and with several an inbox-style summary. onHandleIntent drives
 * everything, and its outer finally releases the wake lock held by GcmBroadcastReceiver on every
 * path, early returns included. The list outlives service instances and is emptied whenever the
 * notification is cancelled, so the count starts again at one. Avatars come from generateAvatar,
 * which downloads an image or draws initials and crops either to a 128-pixel circle.
 */
package intercom.intercomsdk.gcm;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import intercom.intercomsdk.R;
import intercom.intercomsdk.models.PushNotification;
import intercom.intercomsdk.presentation.PresentationManager;
import intercom.intercomsdk.utilities.Prefs;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class GcmIntentService extends IntentService {
    public static final String ACTION_REMOVE_NOTIFICATION = "removeNotification";
    private static final String TAG = "GcmIntentService";
    /**
     * Filled with the conversation ID, e.g. ID 42 gives "intercom_sdk/conversation_id=42", which
     * becomes the launch intent's data.
     */
    private final String conversationUri = "intercom_sdk/conversation_id=%s";
    private NotificationManager mNotificationManager;
    /**
     * Single and grouped notifications share this ID, so each notify replaces the previous one and
     * each cancel removes whichever is showing.
     */
    private static final int NOTIFICATION_ID = 9999997;
    /**
     * Static, so pushes build up across service instances for as long as the process lives.
     */
    private static List<PushNotification> notifications;
    private int appIconResId;

    /**
     * Creates the list only when it is absent, so a new service instance keeps the notifications
     * gathered by earlier ones.
     */
    public GcmIntentService() {
        super("GcmIntentService");
        if(notifications == null)
            notifications= new ArrayList<>();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        try {

        mNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // If an IllegalStateException escapes this block, neither the chat head check nor the
        // login check applies and the push is processed as usual.
        try{
            boolean chatheadActive = PresentationManager.getInstance().isChatheadServiceRunning(); //if chathead is already there, just return
            // A running chat head or a logged-out user drops the pending notification and the
            // list, then returns without showing anything.
            if(chatheadActive || !Prefs.getLoggedIn(getApplicationContext())){
                mNotificationManager.cancel(NOTIFICATION_ID);
                notifications.clear();
                return;
            }
        }catch (IllegalStateException e){
            Log.d("IntercomSDK_Presentation_Error", "Presentation manager has not been initialized");
        }

        // The remove action only resets state: it cancels the notification and empties the list,
        // so the next push is shown on its own.
        if (ACTION_REMOVE_NOTIFICATION.equals(action)) {
            mNotificationManager.cancel(NOTIFICATION_ID);
            notifications.clear();
        }else{
            SharedPreferences prefs = getApplicationContext().getSharedPreferences("INTERCOM_SDK_PREFS", 0);
            PackageManager pm = getPackageManager();
            try {//Use the icon from the package for the default notification
                // Icon order: the stored package's app icon, else the bundled default when that
                // package is not found; a logo saved through PushManager.setLogo then overrides
                // either.
                ApplicationInfo info = pm.getApplicationInfo(prefs.getString("INTERCOM_SDK_PACKAGE_NAME", ""), PackageManager.GET_META_DATA);
                appIconResId = info.icon;
            } catch (PackageManager.NameNotFoundException e) {
                appIconResId = R.drawable.intercomsdk_default_push;
            }
            appIconResId =  prefs.getInt("INTERCOM_SDK_PUSH_LOGO", appIconResId);

            Bundle extras = intent.getExtras();
            Log.d(TAG, "Notification Data Json :" + extras.getString("message"));
            if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
                PushNotification pushNotification = new PushNotification(extras);
                // Only pushes whose receiver is exactly "intercom_sdk" are kept; anything else
                // returns before the list changes.
                if (pushNotification.getReceiver().isEmpty() || !pushNotification.getReceiver().equals("intercom_sdk")) {//not an intercom sdk notification
                    return;
                }
                // The push is added before its message type is checked, so a push of another type
                // still counts toward later grouped totals.
                notifications.add(pushNotification);

                GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
                String messageType = gcm.getMessageType(intent);

                // Taken together, the two checks show a notification only for the plain message
                // type.
                if (!GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)
                        && GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                        // The list size picks the layout: the first pending push is shown alone,
                        // and a third one, for example, turns the notification into a summary of
                        // 3.
                        if (notifications.size() == 1) {
                            displaySingleNotification();
                        } else if (notifications.size() > 1) {
                            displayGroupedNotification();
                        }
                }
            }
        }
        } finally {
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    private void displaySingleNotification() {
        // Called only when the list holds exactly one push.
        PushNotification pushNotification = notifications.get(0);
        Bitmap bm = generateAvatar(pushNotification.getImageUrl(), pushNotification.getName(), pushNotification.getColor(), this.appIconResId);
        Uri uri = Uri.parse(String.format(conversationUri, pushNotification.getConversationId()));
        NotificationCompat.Builder mBuilder = getBaseNotificationBuilder(pushNotification.getTitle(),
                pushNotification.getMessage(), uri);
        mBuilder.setLargeIcon(bm);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // Big text shows the whole message when the notification is expanded; the collapsed line
        // comes from the base builder.
        bigTextStyle.bigText(pushNotification.getMessage());

        mBuilder.setStyle(bigTextStyle);

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

    }

    private void displayGroupedNotification() {
        // The collapsed text formats the pending count into the groupMessage string. The URI is
        // null because the base builder substitutes the multiple-notifications URI whenever more
        // than one push is pending.
        NotificationCompat.Builder mBuilder = getBaseNotificationBuilder(getString(R.string.intercomsdk_groupTitle), String.format(getString(R.string.intercomsdk_groupMessage), notifications.size()), null);

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.setBigContentTitle(getString(R.string.intercomsdk_groupExpandedTitle));

        for(PushNotification notification : notifications) {
            // Each inbox line reads "name: message" with only the name in bold, e.g. for "Ann: Hi"
            // the span covers characters 0 to 2.
            Spannable sb = new SpannableString(notification.getName() + ": " + notification.getMessage());
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, notification.getName().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inboxStyle.addLine(sb);
        }

        mBuilder.setStyle(inboxStyle);

        mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
    }

    /**
     * Tapping opens the stored package's launcher intent with the given URI as its data, or a
     * blank Intent when no launcher intent is available.
     */
    private NotificationCompat.Builder getBaseNotificationBuilder(String title, String message, Uri data) {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("INTERCOM_SDK_PREFS", 0);
        PackageManager pm = getPackageManager();
        Intent notificationIntent = null;
        try {
             notificationIntent =  pm.getLaunchIntentForPackage(prefs.getString("INTERCOM_SDK_PACKAGE_NAME", ""));
            if(notificationIntent != null) {
                notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                // With several pushes pending, the data is always the multiple-notifications URI,
                // whatever the caller passed.
                if(notifications.size() > 1) {
                    data = Uri.parse(String.format("intercom_sdk/multiple_notifications"));
                }
                if(data != null){
                    notificationIntent.setData(data);
                }
            } else{
                // A null launch intent goes to the same catch as a missing package, so both cases
                // end with a blank Intent.
                throw new PackageManager.NameNotFoundException();
            }
        } catch (PackageManager.NameNotFoundException e) {
             notificationIntent = new Intent();
        }
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        // Auto-cancel dismisses the notification on tap. The small icon is the appIconResId that
        // onHandleIntent resolved before calling either display method.
        return new NotificationCompat.Builder(this)
                .setSmallIcon(appIconResId)
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE)
                .setContentIntent(contentIntent);
    }

    /**
     * Downloads and rounds the avatar; any IOException or undecodable image falls back to an
     * initials bitmap in the given colour.
     */
    private Bitmap getBitmapFromURL(String strURL, String initials, String color) {
        Bitmap bitmap;
        HttpURLConnection connection = null;
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it takes
            // the same initials fallback.
            URL url = new URL(strURL);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            input.close();
            // decodeStream returns null for data it cannot decode, and that case also selects the
            // initials bitmap.
            bitmap = myBitmap != null ? getRoundedBitmap(myBitmap) : getTextBitmap(initials, color);
        } catch (IOException e) {
            bitmap = getTextBitmap(initials, color);
        } finally {
            if (connection != null)
                connection.disconnect();
        }

        return bitmap;
    }

    /**
     * A non-empty URL is downloaded, with initials as the fallback; a non-empty name alone gives
     * initials; resID is decoded only when both are empty.
     */
    private Bitmap generateAvatar(String url, String name, String color, int resID) {
        Bitmap avatar = null;
        if(!url.isEmpty()) {
            String initials = getInitials(name);
            avatar = getBitmapFromURL(url, initials, color);
        } else {
            // A whitespace-only name passes this check but yields empty initials, giving a plain
            // coloured circle.
            if(!name.isEmpty()) { //try to get avatar from user's name
                String initials = getInitials(name);
                avatar = getTextBitmap(initials, color);
            }
        }

        if(avatar == null) { //unwilling to create avatars, make the logo the avatar instead
            avatar = BitmapFactory.decodeResource(this.getResources(), resID);
        }

        return avatar;
    }

    private Bitmap getTextBitmap(String title, String color) {
        Bitmap bm = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);

        // The default background is the colour resource, read as a string and then parsed.
        int backgroundColor = Color.parseColor(this.getResources().getString(R.color.intercomsdk_main_blue));
        // Accepts colours with or without a leading '#', so "ff0000" and "#ff0000" both parse; an
        // empty or unparseable string keeps the default blue.
        if(!color.isEmpty()) {
            try {
                backgroundColor = color.startsWith("#") ? Color.parseColor(color) : Color.parseColor("#"+color);
            } catch (IllegalArgumentException e) {
                Log.d(TAG, "Unparseable avatar colour");
            }
        }
        bm.eraseColor(backgroundColor);
        // getRoundedBitmap returns a new bitmap, so bm is reassigned before the canvas wraps it;
        // otherwise the text would land on the discarded square.
        bm = getRoundedBitmap(bm);

        Canvas canvas = new Canvas(bm);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);

        // The text size scales with screen density, e.g. 20 × 2.0 gives 40 pixels, while the
        // bitmap stays 128 pixels.
        int textSize = (int) (this.getResources().getDisplayMetrics().density * 20.0f);
        paint.setTextSize(textSize);

        Rect bounds = new Rect();
        paint.getTextBounds(title, 0, title.length(), bounds);
        // drawText takes a baseline, so adding the bounds height lowers the text to the centre,
        // e.g. a 30-pixel-high box gives y = (128 + 30) / 2 = 79.
        int x = (bm.getWidth() - bounds.width()) / 2;
        int y = (bm.getHeight() + bounds.height()) / 2;

        canvas.drawText(title, x, y, paint);

        return bm;
    }

    /**
     * Draws an opaque circle whose radius is half the width, then SRC_IN keeps source pixels only
     * inside that circle and leaves the rest transparent.
     */
    private Bitmap getRoundedBitmap(Bitmap bm) {
        Bitmap output = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent, so pixels outside the circle stay clear.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawCircle(bm.getWidth() / 2, bm.getHeight() / 2,
                bm.getWidth() / 2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bm, rect, rect, paint);
        //uses 128 as size of bitmap
        Bitmap _bmp = Bitmap.createScaledBitmap(output, 128, 128, false);
        // The result is always 128×128 and unfiltered: a 256×256 download is halved and a
        // non-square image is stretched.
        return _bmp;
    }

    /**
     * Takes the first character of the first and last whitespace-separated words, with case
     * unchanged: "Ada King Lovelace" gives "AL", "Ada" gives "A", and a blank name gives an empty
     * string.
     */
    private String getInitials(String name) {
        String initials = "";
        if(!name.trim().isEmpty()) {
            String [] parts = name.trim().split("\\s+");
            initials = parts.length > 1 ? String.valueOf(parts[0].charAt(0)) + String.valueOf(parts[parts.length-1].charAt(0)) : String.valueOf(parts[0].charAt(0));
        }
        return initials;
    }
}
