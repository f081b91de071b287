/*
 * Retrofit callback for the notification-count request. On success it pushes the returned count
 * into a menu badge TextView through MenuManager. On failure, or when that update throws, it logs
 * the error and reports it to Crashlytics. The badge must be attached with withBubble before the
 * response arrives.
 */
package me.soundwave.soundwave.api.handler;

import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.model.transport.NotificationCount;
import me.soundwave.soundwave.ui.menu.MenuManager;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationCountHandler implements Callback<NotificationCount> {

    private TextView notificationBubble;

    /**
     * Returns this, so the handler can be built and passed to the request in one expression.
     */
    public NotificationCountHandler withBubble(TextView notificationBubble) {
        this.notificationBubble = notificationBubble;
        return this;
    }

    @Override
    public void success(NotificationCount transport, Response response) {
        try {
            int numOfNotifications = transport.getNumberOfNotifications();
            MenuManager.updateNotificationCount(notificationBubble, numOfNotifications);
        } catch (Exception ex) {
            Lg.e(this, "Failed to update notification count", ex);
            Crashlytics.logException(ex);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        Lg.e(this, "Get notification count failed", error);
        Crashlytics.logException(error);
    }
}
