/*
 * Abstract base for paged user card lists. Rows use a user card view holder, taps go to the
 * injected user-page listener, and an empty list shows a fixed no-one-here image and text with the
 * action button hidden. The list listens for the refresh broadcast and redraws only when the
 * broadcast's refresh id equals this adapter's hash code, so a refresh aimed at one list leaves
 * the others alone.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.listener.GoToUserPageListener;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.list.PagingArrayCardList;
import com.ixnonex.soundwave.old.ui.viewholder.UserCardViewHolder;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

/**
 * A list displaying users in a card format. Will refresh the view on receiving the refresh
 * broadcast action.
 */
public abstract class UserListPage extends PagingArrayCardList<User> implements Page {
    /**
     * These empty-state views are injected from the layout and filled in by configureEmptyView.
     */
    @InjectView(R.id.empty_text_title)
    protected TextView emptyTextView;
    @InjectView(R.id.empty_text_subtitle)
    protected TextView emptySubtitleTextView;
    @InjectView(R.id.empty_image)
    protected ImageView emptyImageView;
    @InjectView(R.id.empty_action_button)
    protected Button emptyViewActionButton;
    @Inject
    private GoToUserPageListener goToUserPageListener;

    @Override
    public void configureUI() {
        super.configureUI();

        // Row taps are routed to the injected user-page listener once the base UI setup has run.
        listView.setOnItemClickListener(goToUserPageListener);

    }

    @Override
    protected String[] getBroadcastActions() {
        return new String[] { "me.soundwave.soundwave.REFRESH" };
    }

    @Override
    protected void onBroadcastReceived(Intent aIntent) {

        String action = aIntent.getAction();
        // The id is -1 when the extra is missing. Then the check below fails unless the adapter's
        // hash code happens to be -1.
        int refreshId = aIntent.getIntExtra("me.soundwave.soundwave.refreshId", -1);
        // Matching on adapter.hashCode targets one adapter instance. For example, an adapter
        // hashing to 12345 redraws only for a refreshId of 12345, and only on the refresh action.
        if (refreshId == adapter.hashCode() && "me.soundwave.soundwave.REFRESH".equals(action)) {
            ((CardAdapter<User>) adapter).notifyDataSetChanged();
        }

    }

    @Override
    protected ArrayAdapter<User> createAdapter() {
        return new CardAdapter<User>(getActivity(), R.layout.user_list_item, R.id.user_name,
                User.class, UserCardViewHolder.class);
    }

    @Override
    protected void configureEmptyView() {
        // The button is hidden, so the empty state is just the image, title and subtitle. The
        // followers subtitle is used for every subclass.
        emptyViewActionButton.setVisibility(View.GONE);
        emptyImageView.setImageResource(R.drawable.sadpath_nobody_here);
        emptyTextView.setText(R.string.sadpath_no_one_title);
        emptySubtitleTextView.setText(R.string.sadpath_no_one_subtitle_followers);
    }

    @Override
    public int getMenuId() {
        return -1;
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

}
