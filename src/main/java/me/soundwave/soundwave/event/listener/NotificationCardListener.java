/*
 * Handles a tap on a notification card. It marks an unread notification read and redraws it,
 * records a page view, then navigates by notification type. Share notifications open the logged-in
 * user's shared-to page, and comment and like notifications open the song page. Any other type
 * gets only the read and tracking steps.
 */
package me.soundwave.soundwave.event.listener;

import android.content.res.Resources;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.Notification;
import me.soundwave.soundwave.model.NotificationType;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;

public class NotificationCardListener extends PageChangeListener {

    @Inject
    private LoginManager loginManager;

    private Notification notification;
    private Refreshable<Notification> refreshable;

    @Override
    public void onClick(View v) {
        synchronized (this) {
            if (notification == null) {
                return;
            }

            // The base call injects pageChanger and analyticsManager, which are used below.
            super.onClick(v);

            Resources resources = v.getResources();

            // Only an unread notification is marked and redrawn, so the refreshable is needed only
            // in that case.
            if (!notification.isRead()) {
                notification.setRead(true);
                refreshable.refresh(notification);
            }

            String pageName = resources.getString(R.string.ga_page_not_expandable_notification_card);
            analyticsManager.sendPageView(pageName);

            goToPage();
        }
    }

    private void goToPage() {
        String notifType = notification.getNotifType();
        if ("SHARE_NOTIF".equals(notifType)) {
            pageChanger.goToUserSharedToPage(loginManager.getUser());
        } else if (NotificationType.isCommentType(notifType) || "LIKE_NOTIF".equals(notifType)) {
            pageChanger.goToSongPage(notification.getSong(), null);
        }
    }

    public void setNotification(Notification notification) {
        this.notification = notification;
    }

    public void setRefreshable(Refreshable<Notification> refreshable) {
        this.refreshable = refreshable;
    }
}
