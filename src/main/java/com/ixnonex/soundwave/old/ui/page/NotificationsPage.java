/*
 * Shows the session user's notifications as a paged card list, filled by NotificationsLoader and
 * drawn with NotificationCardViewHolder. Each time a load finishes it broadcasts a
 * notification-count change, asks the API to mark all notifications read for the session's user
 * id, and cancels Soundwave push notifications. It also listens for ACTION_REQUEST_SUCCESS
 * broadcasts. For two handler actions it deletes the named notification on the server and drops
 * its card from the adapter. The Page methods supply the menu id and title that navigation reads.
 */
package com.ixnonex.soundwave.old.ui.page;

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
import com.ixnonex.soundwave.api.handler.DummyHandler;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.loader.NotificationsLoader;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.Notification;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.notification.PushNotificationManager;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.list.PagingArrayCardList;
import com.ixnonex.soundwave.old.ui.viewholder.NotificationCardViewHolder;

import java.util.List;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public class NotificationsPage extends PagingArrayCardList<Notification> implements Page
{
    @Inject
    private PushNotificationManager pushNotificationManager;
    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    private PageChangerLegacy pageChanger;
    @Inject
    private UserSession userSession;
    @InjectView(R.id.empty_image)
    private ImageView emptyImageView;
    @InjectView(R.id.empty_text_title)
    private TextView emptyTextView;
    @InjectView(R.id.empty_text_subtitle)
    private TextView emptySubtitleTextView;
    @InjectView(R.id.empty_action_button)
    private Button emptyViewActionButton;


   
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // getListView may return null, so the divider height is set only when a list exists; the
        // value is in pixels, giving a one-pixel line between cards.
        ListView list = getListView();
        if (list != null)
            list.setDividerHeight(1);

        // Runs after the superclass setup, so the empty-state widgets are filled in once the view
        // exists.
        configureEmptyView();
    }

    /**
     * Fills the shared empty-state layout with the no-notifications image, title and subtitle. It
     * hides the action button, so this page offers no action when the list is empty.
     */
    protected void configureEmptyView()
    {
        emptyImageView.setImageResource(R.drawable.sadpath_no_notifications);
        emptyTextView.setText(R.string.sadpath_no_notifications_title);
        emptySubtitleTextView.setText(R.string.sadpath_no_notifications_subtitle);
        emptyViewActionButton.setVisibility(View.GONE);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    protected CardAdapter<Notification> createAdapter()
    {
        return new CardAdapter<Notification>(getActivity(),
                R.layout.notification_card, R.id.notification_title,
                Notification.class, NotificationCardViewHolder.class);
    }

    @Override
    public Loader<List<Notification>> createLoader(int i, Bundle bundle)
    {
        // The loader id and bundle are ignored; only the activity and the inherited scrollListener
        // reach NotificationsLoader.
        return new NotificationsLoader(getActivity(), scrollListener);
    }


    @Override
    public void onLoadFinished(Loader<List<Notification>> listLoader,
            List<Notification> data)
    {
        // The superclass handles the loaded data first. The read-marking broadcast, the API call
        // and the push cancel below then run every time a load finishes.
        super.onLoadFinished(listLoader, data);

        markNotificationsRead(data);

        // Force all Soundwave notifications to be cleared
        pushNotificationManager.cancelSoundwaveNotifications();
    }

    @Override
    public int getMenuId()
    {
        // Ties this page to the notifications menu entry.
        return R.id.notifications_button;
    }
    
    public String getPageTitle()
    {
        return getString(R.string.notifications);
    }

    @Override
    public String getPageSubtitle() 
    {
        return null;
    }

    @Override
    protected String[] getBroadcastActions()
    {
        return new String[] {
            "me.soundwave.soundwave.ACTION_REQUEST_SUCCESS"
        };
    }

    
    @Override
    protected void onBroadcastReceived(Intent intent)
    {
        
        // Handler actions 2 and 0 both remove the notification whose id arrives in the
        // notification_id extra. Any other request-success action is ignored.
        if (broadcastManager.matchesHandlerAction(intent, 2))
        {
            // Remove the notification named in the broadcast from view.
            String notificationId = intent.getStringExtra("notification_id");
            removeNotification(notificationId);
        }
        else if (broadcastManager.matchesHandlerAction(intent, 0))
        {
            String notificationId = intent.getStringExtra("notification_id");
            removeNotification(notificationId);

            intent.getStringExtra("group_id");
        }

    }
    
    /**
     * Sends a delete for the notification to the server, with a DummyHandler taking the reply,
     * then scans the adapter and removes the first card whose id matches. A null or empty id
     * returns early, so no request is sent. If no card matches, only the server delete happens.
     */
    public void removeNotification(String notificationId)
    {
        if (TextUtils.isEmpty(notificationId))
            return;

        apiServiceBuilder.getSoundwaveAPIService()
        .deleteNotification(notificationId, new DummyHandler());

        // The count is read once. The loop returns right after the removal, so the shrinking
        // adapter is never indexed past its new end.
        int count = adapter.getCount();

        for (int i = 0; i < count; i++)
        {
            Notification notification = (Notification)adapter.getItem(i);

            if (notificationId.equals(notification.getId()))
            {
                ((CardAdapter<Notification>)adapter).remove(notification);
                return;
            }
        }
    }
    
    

    /**
     * Broadcasts NOTIFICATION_COUNT_CHANGED before the server call, then marks every notification
     * read for the session user. Any exception thrown while building or sending that request is
     * logged and swallowed, so the load-finished flow goes on.
     */
    private void markNotificationsRead(List<? extends Card> list)
    {
        broadcastManager.sendBroadcast("me.soundwave.soundwave.NOTIFICATION_COUNT_CHANGED");
        
        try
        {
            apiServiceBuilder
                .getSoundwaveAPIService()
                .markAllNotificationsRead(userSession.getUserId(), new DummyHandler());
        }
        catch(Exception e){
            Lg.e(this, "Failed to mark notifications read", e);
        }
    }

}
