/*
 * Shows the user's notifications as a paged card list and keeps their read and deleted state in
 * step with the server. A NotificationsLoader fills the list. Each time a load finishes, the page
 * broadcasts a count change, asks the server to mark notifications read and cancels the app's push
 * notifications. Broadcasts for the request-success action can carry a notification id, which
 * removeNotification deletes on the server and drops from the adapter. One handler-action case
 * also opens the groups page as the new root page.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.loader.NotificationsLoader;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.Notification;
import me.soundwave.soundwave.model.card.Card;
import me.soundwave.soundwave.notification.PushNotificationManager;
import me.soundwave.soundwave.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.PagingArrayCardList;
import me.soundwave.soundwave.ui.viewholder.NotificationCardViewHolder;

import roboguice.inject.InjectView;

public class NotificationsPage extends PagingArrayCardList<Notification> implements Page {
    /**
     * These four widgets form the empty-state view that configureEmptyView fills in.
     */
    @InjectView(R.id.TextViewEmptyTitle)
    private TextView emptyTextView;
    @InjectView(R.id.TextViewEmptySubtitle)
    private TextView emptySubtitleTextView;
    @InjectView(R.id.ImageViewEmptyList)
    private ImageView emptyImageView;
    @InjectView(R.id.ButtonEmptyAction)
    private Button emptyViewActionButton;
    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    private PushNotificationManager pushNotificationManager;
    @Inject
    private LoginManager loginManager;
    @Inject
    private PageChanger pageChanger;
    @Inject
    private AnalyticsManager analyticsManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tracked in onCreate, so it fires once per fragment instance rather than on every resume.
        analyticsManager.trackPageVisit("notifications_home");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = getListView();
        // getListView can return null, so the divider height of 1 is set only when a list exists.
        if (listView != null) {
            listView.setDividerHeight(1);
        }
        configureEmptyView();
    }

    @Override
    protected void configureEmptyView() {
        emptyImageView.setImageResource(R.drawable.ic_empty_activity);
        emptyTextView.setText(R.string.empty_notifications_title);
        emptySubtitleTextView.setText(R.string.empty_notifications_subtitle);
        // Hidden, so the empty state shows only the image, title and subtitle.
        emptyViewActionButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Refreshes the activity's count on every resume. The cast means the page must be hosted
        // by MainActivity, or a ClassCastException is thrown.
        super.onResume();
        ((MainActivity) getActivity()).updateNotificationCount();
    }

    @Override
    protected CardAdapter<Notification> createAdapter() {
        return new CardAdapter<Notification>(getActivity(), R.layout.adapter_notifications,
            R.id.CardViewNotifications, Notification.class, NotificationCardViewHolder.class);
    }

    @Override
    public Loader<List<Notification>> createLoader(int id, Bundle args) {
        // id and args are ignored; the inherited scrollListener is handed to the loader.
        return new NotificationsLoader(getActivity(), scrollListener);
    }

    @Override public void onLoadFinished(Loader<List<Notification>> loader, List<Notification> data) {
        super.onLoadFinished(loader, data);
        // Runs after super has delivered the data. Failures inside markNotificationsRead are
        // caught there, so cancelling push notifications still runs.
        markNotificationsRead(data);
        pushNotificationManager.cancelSoundwaveNotifications();
    }

    @Override
    public int getMenuId() {
        return R.id.menu_notifications;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.menu_notifications);
    }

    @Override
    public String getPageSubtitle() {
        // null means no subtitle, as Page allows.
        return null;
    }

    /**
     * Mark all notifications as read locally and on the server
     */
    private void markNotificationsRead(List<? extends Card> cards) {
        // Sent before the server request, so listeners hear of the count change even if the
        // request fails.
        broadcastManager.sendBroadcast("me.soundwave.soundwave.NOTIFICATION_COUNT_CHANGED");
        try {
            apiServiceBuilder.getSoundwaveAPIService().markAllNotificationsRead(loginManager.getUserId(),
                new DummyHandler());
        } catch (Exception e) {
            // Exceptions from building or sending the request are logged and swallowed, so
            // onLoadFinished carries on.
            Lg.e(this, "Failed to mark notifications read", e);
        }
    }

    @Override
    protected String[] getBroadcastActions() {
        return new String[] { "me.soundwave.soundwave.ACTION_REQUEST_SUCCESS" };
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // Both handler-action cases remove the notification named in the intent. Case 0 then also
        // opens the groups page for the intent's group id as a root page, which clears the back
        // stack; a null group id opens it with no arguments.
        if (broadcastManager.matchesHandlerAction(intent, 2)) {
            removeNotification(intent.getStringExtra(PageChanger.NOTIFICATION_ID));
        } else if (broadcastManager.matchesHandlerAction(intent, 0)) {
            removeNotification(intent.getStringExtra(PageChanger.NOTIFICATION_ID));
            String groupId = intent.getStringExtra(PageChanger.GROUP_ID);
            pageChanger.goToGroupsPage(groupId, true);
        }
    }

    public void removeNotification(String id) {
        // A null or empty id returns with no server call and no list change.
        if (TextUtils.isEmpty(id)) {
            return;
        }
        // The server delete is sent before the local search, so it goes out even when no matching
        // item is in the adapter.
        apiServiceBuilder.getSoundwaveAPIService().deleteNotification(id, new DummyHandler());
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            Notification notification = (Notification) adapter.getItem(i);
            // Only the first item whose id matches is removed. The loop breaks right after the
            // remove, so the count read before the loop is never used against the shrunk adapter.
            if (id.equals(notification.getId())) {
                ((CardAdapter<Notification>) adapter).remove(notification);
                break;
            }
        }
    }
}
