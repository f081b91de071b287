/*
 * Loads the user's notifications by ID cursor while dropping group invites that no longer apply.
 * getData fetches a page and removes each GROUP_INVITE whose group is recorded locally as deleted
 * or already has state MEMBER, asking the server to delete those. If every item was removed, it
 * fetches the following page. pageLastId keeps the last server-returned ID, so the next cursor
 * does not move back when trailing items were filtered out.
 */
package com.ixnonex.soundwave.old.loader;

import android.content.Context;

import com.ixnonex.soundwave.api.handler.DummyHandler;
import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.Notification;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;

import java.util.Iterator;
import java.util.List;

public class NotificationsLoader extends IdPaginatableAPILoader<Notification> {

    /**
     * Last ID the server returned, which can differ from the last kept item once invites are
     * filtered.
     */
    private String pageLastId;

    public NotificationsLoader(Context context, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);
    }

    @Override
    protected String getLastSeenId(List<Notification> data) {
        if ((data == null) || data.isEmpty()) {
            return null;
        }
        // Example: if the server page ends with ID 42 and that invite was filtered out, the next
        // cursor is still 42, not the ID of the last kept notification.
        return (pageLastId != null) ? pageLastId : data.get(data.size() - 1).getId();
    }

    @Override
    protected List<Notification> getData() {
        String cursor = lastSeenId;
        List<Notification> notifications;
        do {
            notifications = apiService.getNotifications(userSession.getUserId(), cursor).mapTo();
            // A truly empty server page ends the loop and is returned empty, which the base loader
            // treats as the end of pagination.
            if (notifications.isEmpty()) {
                break;
            }
            cursor = notifications.get(notifications.size() - 1).getId();
            pageLastId = cursor;

            Iterator<Notification> iterator = notifications.iterator();
            while (iterator.hasNext()) {
                Notification notification = iterator.next();
                if ("GROUP_INVITE".equals(notification.getNotifType())) {
                    String groupId = notification.getSoundwaveMessage().getHangoutId();
                    Group group = DatabaseSchema.GroupSchema.findGroupById(getContext().getContentResolver(), groupId);
                    // Invites to groups not in the local table are dropped only when the group is
                    // recorded as deleted; otherwise they stay.
                    if (group == null) {
                        if (DatabaseSchema.DeletedGroupSchema.isDeleted(getContext().getContentResolver(), groupId)) {
                            apiService.deleteNotification(notification.getId(), new DummyHandler());
                            // Removing items here does not move the cursor, which follows the last
                            // item the server returned; a fully removed page fetches the next one.
                            iterator.remove();
                        }
                    } else if ("MEMBER".equals(group.getState())) {
                        apiService.deleteNotification(notification.getId(), new DummyHandler());
                        iterator.remove();
                    }
                }
            }
        } while (notifications.isEmpty());

        return notifications;
    }

}
