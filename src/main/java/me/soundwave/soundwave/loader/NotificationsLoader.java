/*
 * Pages through the logged-in user's notifications by cursor and hides hangout invites that no
 * longer apply. getData fetches a page, removes and deletes on the server any invite for a group
 * the user already belongs to or has deleted locally, and keeps fetching while the filtered page
 * is empty and the server has more. The cursor from the last raw item reaches updatePageDetails
 * through pageLastId, because PaginatableAPILoader calls it after getData.
 */
package me.soundwave.soundwave.loader;

import android.content.Context;

import java.util.Iterator;
import java.util.List;

import me.soundwave.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.event.listener.PaginatingScrollListener;
import me.soundwave.soundwave.model.Group;
import me.soundwave.soundwave.model.Notification;
import me.soundwave.soundwave.provider.DatabaseSchema$DeletedGroupSchema;
import me.soundwave.soundwave.provider.DatabaseSchema$GroupSchema;

public class NotificationsLoader extends IdPaginatableAPILoader<Notification> {

    /**
     * Cursor from the last unfiltered item of the newest fetch.
     */
    private String pageLastId;

    public NotificationsLoader(Context context, PaginatingScrollListener scrollListener) {
        super(context, scrollListener);
    }

    @Override
    protected String getLastSeenId(List<Notification> data) {
        String lastSeenId = null;
        if (data != null && !data.isEmpty()) {
            lastSeenId = data.get(data.size() - 1).getId();
        }
        return lastSeenId;
    }

    @Override
    protected void updatePageDetails(List<Notification> newData) {
        // Using pageLastId keeps the cursor from moving backwards: if the server returns a, b and
        // c and c is filtered out, the next request still starts after c, not after b.
        lastSeenId = newData.isEmpty() ? null : pageLastId;
    }

    @Override
    protected List<Notification> getData() {
        String cursor = lastSeenId;
        List<Notification> notifications;
        do {
        notifications = apiService.getNotifications(loginManager.getUserId(), cursor).mapTo();
        // The cursor is taken before filtering, so it follows the server's order.
        cursor = getLastSeenId(notifications);
        Iterator<Notification> notificationIterator = notifications.iterator();
        Notification notification;
        while (notificationIterator.hasNext()) {
            notification = notificationIterator.next();
            // Only hangout invites are checked; every other notification passes through.
            if ("HANGOUT_INVITE".equals(notification.getNotifType())) {
                String hangoutId = notification.getSoundwaveMessage().getHangoutId();
                // A group found in the local database is checked for membership; a group missing
                // from it is checked against the local record of deleted groups.
                Group hangout = DatabaseSchema$GroupSchema.findGroupById(getContext().getContentResolver(), hangoutId);
                if (hangout != null) {
                    if ("MEMBER".equals(hangout.getState())) {
                        // user is already a member, no need to show hangout invite notifications
                        apiService.deleteNotification(notification.getId(), new DummyHandler());
                        notificationIterator.remove();
                    }
                } else {
                    if (DatabaseSchema$DeletedGroupSchema.isDeleted(getContext().getContentResolver(), hangoutId)) {
                        // user removed hangout, no need to show hangout invite notifications
                        apiService.deleteNotification(notification.getId(), new DummyHandler());
                        notificationIterator.remove();
                    }
                }
            }
        }
        } while (notifications.isEmpty() && cursor != null);
        pageLastId = cursor;
        // The base loader sees the filtered list. The cursor follows the last item the server
        // returned, and pages whose items were all removed are skipped, so an empty list ends
        // pagination.
        return notifications;
    }
}
