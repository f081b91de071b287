/*
 * Shows a horizontal row of Facebook users, loaded for the logged-in user's id, and tracks how
 * many of them are marked for inviting. Two broadcasts drive it. A link-needed broadcast sets list
 * state 3, which refreshList turns into a visible empty view with the link button. Inviting
 * broadcasts raise or lower invitingCount, and updateActionMode starts, retitles or finishes a
 * contextual action bar from that count. Finishing the bar by any route runs onDestroyActionMode,
 * which zeroes the count and clears the inviting flag on every adapter item. Scroll state pauses
 * and resumes the shared ImageLoader.
 */
package me.soundwave.soundwave.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.support.v7.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.facebook.FacebookAccountLink;
import me.soundwave.soundwave.external.facebook.FacebookRequest;
import me.soundwave.soundwave.loader.FacebookUsersLoader;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.Msg;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.adapter.HorizontalCardAdapter;
import me.soundwave.soundwave.ui.viewholder.RecommendedUserCardViewHolder;

import org.lucasr.twowayview.TwoWayView;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.list.ArrayCardList;

/**
 * Implements ActionMode.Callback so it can be passed to startSupportActionMode(this), and
 * TwoWayView.OnScrollListener so it can be its own TwoWayView scroll listener.
 */
public class FacebookFriendsList extends ArrayCardList<User> implements ActionMode.Callback, View.OnClickListener, TwoWayView.OnScrollListener {
    @Inject
    private FacebookRequest facebookRequest;

    @Inject
    private FacebookAccountLink facebookAccountLink;

    @Inject
    private LoginManager loginManager;

    @InjectView(R.id.header)
    private TextView header;

    @InjectView(R.id.subtitle)
    private TextView subtitle;

    @InjectView(R.id.demo)
    private TwoWayView twoWayView;

    @InjectView(R.id.empty)
    private View emptyView;

    @InjectView(R.id.link_with_facebook_button)
    private Button linkWithFacebookButton;

    @InjectView(R.id.progress_bar)
    private View progressBar;

    /**
     * Running tally of users marked inviting, built only from broadcasts; it is clamped at 0 and
     * reset to 0 when the action mode is destroyed.
     */
    private int invitingCount;
    /**
     * Non-null only while the contextual bar is showing; it is cleared in onDestroyActionMode so
     * updateActionMode knows it must start a new one.
     */
    private ActionMode actionMode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903197, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // On restore, the adapter is told its data changed so the cards are redrawn from the
        // current item state.
        if (savedInstanceState != null) {
            ((HorizontalCardAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Finishing triggers onDestroyActionMode, which zeroes the count and clears every item's
        // inviting flag, so a selection does not outlive the stopped screen.
        if (actionMode != null) {
            actionMode.finish();
        }

        // If the fragment stops mid-fling, onScrollStateChanged has left the singleton ImageLoader
        // paused; resuming here keeps image loading from staying paused for other screens.
        ImageLoader.getInstance().resume();
    }

    @Override
    public void configureUI() {
        linkWithFacebookButton.setOnClickListener(this);

        // When a nonzero count survived while the UI is set up again, the action bar is shown
        // again with that count.
        if (invitingCount > 0) {
            updateActionMode();
        }

        header.setText(getString(2131165550));
        subtitle.setText(getString(2131165551));

        twoWayView.setOnScrollListener(this);
        // Points the inherited listView field at the horizontal TwoWayView.
        listView = twoWayView;
    }

    @Override
    protected Loader<List<User>> createLoader(int id, Bundle args) {
        return new FacebookUsersLoader(getActivity(), args);
    }

    @Override
    protected CardAdapter<User> createAdapter() {
        return new HorizontalCardAdapter(getActivity(), RecommendedUserCardViewHolder.class, "facebook", "facebook");
    }

    @Override
    protected void configureEmptyView() {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default: // do nothing
                break;
        }
    }

    @Override
    protected String[] getBroadcastActions() {
        // The fragment listens for exactly these two actions; onBroadcastReceived dispatches on
        // the same strings.
        return new String[]{
                "me.soundwave.soundwave.FACEBOOK_LINK_NEEDED",
                "facebookUserInviting"
        };
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        if ("me.soundwave.soundwave.FACEBOOK_LINK_NEEDED".equals(intent.getAction())) {
            // State 3 is the value refreshList checks to show emptyView.
            setListState(3);
        } else if ("facebookUserInviting".equals(intent.getAction())) {
            // A missing "inviting" extra reads as false and so counts as one un-invite.
            updateInvitingCount(intent.getBooleanExtra("inviting", false));
        }
    }

    @Override
    protected Bundle getLoaderArguments() {
        Bundle args = new Bundle();
        // The loader receives the logged-in user's id under the key "id".
        args.putString("id", loginManager.getUserId());
        return args;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case 2131493589:
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // A fixed title is set first; updateActionMode replaces it with the count title right
        // after startSupportActionMode returns. Returning true lets the mode start.
        mode.setTitle(2131165682);
        getActivity().getMenuInflater().inflate(2131755008, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the bar ends (onStop, the count reaching zero, or the user closing it), so
        // all three reset paths end here.
        actionMode = null;
        invitingCount = 0;
        clearSelection();
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return true;
    }

    @Override
    public void onScrollStateChanged(TwoWayView listView, int scrollState) {
        // pause image loading while the list is flinging
        if (scrollState == 2) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }

    @Override
    public void onScroll(TwoWayView listView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    protected void refreshList() {
        super.refreshList();

        // emptyView is shown only in state 3 and hidden in every other state.
        emptyView.setVisibility(listState == 3 ? View.VISIBLE : View.GONE);
    }

    private String[] getSelectedUsersFacebookIds() {
        List<String> facebookIds = new ArrayList<>();

        for (int i = 0; i < adapter.getCount(); i++) {
            User user = (User) adapter.getItem(i);
            if (user.isInviting()) {
                facebookIds.add(user.getFacebookId());
            }
        }

        return facebookIds.toArray(new String[0]);
    }

    private void setUsersInvited() {
        for (int i = 0; i < adapter.getCount(); i++) {
            User user = (User) adapter.getItem(i);
            if (user.isInviting()) {
                user.setInviting(false);
                user.setInvited(true);
            }
        }

        ((HorizontalCardAdapter) adapter).notifyDataSetChanged();
    }

    /**
     * Count 0 finishes any open bar. A nonzero count starts the bar if absent, then sets its title
     * to the plural string for that count; for example, 3 picks the quantity form for 3 and
     * formats 3 into it.
     */
    private void updateActionMode() {
        if (invitingCount == 0) {
            if (actionMode != null) {
                actionMode.finish();
            }
        } else {
            if (actionMode == null) {
                actionMode = getActionBarActivity().startSupportActionMode(this);
                actionMode.setTitle(getResources().getQuantityString(2131623941, invitingCount, invitingCount));
            } else {
                actionMode.setTitle(getResources().getQuantityString(2131623941, invitingCount, invitingCount));
            }
        }
    }

    /**
     * Each broadcast moves the count by one. For example, at 0 an un-invite gives -1, which is
     * clamped to 0 and finishes the bar. At 50 an invite gives 51: the alert is shown but the
     * count stays 51 and the title updates.
     */
    public void updateInvitingCount(boolean isInviting) {
        invitingCount += isInviting ? 1 : -1;
        if (invitingCount < 0) {
            invitingCount = 0;
        } else if (isInviting && invitingCount > 50) {
            Msg.alert(getActivity(), 2131165517, 2131165527, null);
        }

        updateActionMode();
    }

    /**
     * Only the inviting flag is reset; invited flags are left as they are.
     */
    private void clearSelection() {
        for (int i = 0; i < adapter.getCount(); i++) {
            User user = (User) adapter.getItem(i);
            user.setInviting(false);
        }

        ((HorizontalCardAdapter) adapter).notifyDataSetChanged();
    }
}
