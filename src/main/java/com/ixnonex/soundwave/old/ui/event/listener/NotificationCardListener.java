/*
 * Handles a click on a notification card. An unread notification is marked read and the
 * refreshable is asked to redraw it, then the click navigates by notification type through the
 * inherited page changer. Clicks before setNotification are ignored, and setRefreshable must have
 * been called before an unread notification is clicked.
 */
package com.ixnonex.soundwave.old.ui.event.listener;

import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.NotificationType;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;
import com.ixnonex.soundwave.old.model.Notification;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.Refreshable;

public class NotificationCardListener extends PageChangeListener {

    @Inject private UserSession userSession;

    private Notification notification;
    private Refreshable<Notification> refreshable;

    @Override
    public void onClick(final View view) {
        synchronized (this) {
            if (notification == null) {
                return;
            }

            super.onClick(view);

            if (!notification.isRead()) {
                notification.setRead(true);

                refreshable.refresh(notification);
            }

            goToPage();
        }
    }

    private void goToPage(){
        String type = notification.getNotifType();
        // Share notifications open the logged-in user's shared-to page, and comment and like
        // notifications open the song page; any other type does not navigate.
        if ("SHARE_NOTIF".equals(type)){
            pageChanger.goToUserSharedToPage(User.from(userSession.getUser()));
        }else if (NotificationType.isCommentType(type) || "LIKE_NOTIF".equals(type)){
            pageChanger.goToSongPage(notification.getSong(), null);
        }
    }

    public void setNotification(final Notification notification) {
        this.notification = notification;
    }

    public void setRefreshable(final Refreshable<Notification> refreshable) {
        this.refreshable = refreshable;
    }
}
