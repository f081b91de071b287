/*
 * Shows a horizontal card list of Twitter users for the logged-in user and handles linking a
 * Twitter account and sending invites. TwitterUsersLoader, loaded with the current user id, fills
 * a HorizontalCardAdapter. Broadcasts then switch the list to a link prompt, open an invite
 * dialog, or mark an invited user. A successful link hides the link button and reloads; a failed
 * one shows an alert picked by its failure code.
 */
package me.soundwave.soundwave.ui.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.external.twitter.TwitterAccountLink;
import me.soundwave.soundwave.external.twitter.TwitterAccountLinkCallback;
import me.soundwave.soundwave.loader.TwitterUsersLoader;
import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.ui.Msg;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.adapter.HorizontalCardAdapter;
import me.soundwave.soundwave.ui.viewholder.TwitterUserCardViewHolder;
import me.soundwave.soundwave.ui.widget.TwitterInviteDialog;

import roboguice.inject.InjectView;

public class TwitterUserList extends HorizontalPagingArrayCardList<User> implements View.OnClickListener, TwitterAccountLinkCallback {

    @Inject
    private LoginManager loginManager;
    @Inject
    private TwitterAccountLink twitterAccountLink;
    @Inject
    private AnalyticsManager analyticsManager;
    @InjectView(R.id.header)
    private TextView header;
    @InjectView(R.id.subtitle)
    private TextView subtitle;
    @InjectView(R.id.linkButton)
    private Button linkWithTwitterButton;
    @InjectView(R.id.linkWithTwitterView)
    private View linkWithTwitterView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.card_horizontal_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only the link button is wired to onClick; header and subtitle get fixed texts.
        linkWithTwitterButton.setOnClickListener(this);
        header.setText(getString(R.string.notificationcenter_twitter_header_title));
        subtitle.setText(getString(R.string.notificationcenter_twitter_header_text));
    }

    @Override
    protected void configureEmptyView() {
        // we don't use the empty view in this list
    }

    @Override
    protected CardAdapter<User> createAdapter() {
        return new HorizontalCardAdapter(getActivity(), TwitterUserCardViewHolder.class, "twitter", "twitter");
    }

    @Override
    protected Loader<List<User>> createLoader(int id, Bundle args) {
        // The inherited scrollListener is handed to the loader as well.
        return new TwitterUsersLoader(getActivity(), args, scrollListener);
    }

    @Override
    protected Bundle getLoaderArguments() {
        Bundle args = new Bundle();
        // A fresh bundle is built on each call, so a restart picks up the current user id under
        // "id".
        args.putString("id", loginManager.getUserId());
        return args;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linkButton:
                // This fragment serves as the link callback, so the outcome arrives in
                // onTwitterAccountLinked or onTwitterAccountLinkFailed.
                twitterAccountLink.link(this, this);
                analyticsManager.sendPageView(getString(R.string.screen_link_twitter));
                break;
            // A click on any other view records the link-failure screen instead.
            default:
                analyticsManager.sendPageView(getString(R.string.screen_link_twitter_fail));
                break;
        }
    }

    @Override
    protected String[] getBroadcastActions() {
        // These are the same three action names that onBroadcastReceived matches.
        return new String[]{
                "me.soundwave.soundwave.TWITTER_INVITE",
                "me.soundwave.soundwave.TWITTER_INVITE_COMPLETE",
                "me.soundwave.soundwave.TWITTER_LINK_NEEDED"
        };
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        if ("me.soundwave.soundwave.TWITTER_LINK_NEEDED".equals(intent.getAction())) {
            // State 3 is the only state in which refreshList shows the link prompt.
            setListState(3);
        } else if ("me.soundwave.soundwave.TWITTER_INVITE".equals(intent.getAction())) {
            createMessage(intent);
        } else if ("me.soundwave.soundwave.TWITTER_INVITE_COMPLETE".equals(intent.getAction())) {
            updateUsers(intent);
        }
    }

    public void createMessage(Intent intent) {
        try {
            TwitterInviteDialog popup = new TwitterInviteDialog();
            Bundle args = new Bundle();
            // The invited user is passed on unchanged under the same "user" key; any failure while
            // showing the dialog is logged rather than thrown.
            args.putParcelable("user", intent.getParcelableExtra("user"));
            popup.setArguments(args);
            popup.show(getChildFragmentManager(), null);
        } catch (Exception e) {
            Lg.e(this, "Failed to create invite dialog", e);
        }
    }

    public void updateUsers(Intent intent) {
        try {
            User userTo = intent.getParcelableExtra("user");
            // A missing "succeeded" extra counts as success; a missing user extra makes the lookup
            // below throw, and the catch logs it.
            boolean success = intent.getBooleanExtra("succeeded", true);
            updateUserInList(userTo.getTwitterDetails().getTwitterId(), success);
        } catch (Exception e) {
            Lg.e(this, "Failed to update users", e);
        }
    }

    private void updateUserInList(Long twitterId, boolean success) {
        // Linear scan over the adapter; only the first card with a matching Twitter id is updated,
        // then the loop stops.
        for (int i = 0; i < adapter.getCount(); i++) {
            User user = (User) adapter.getItem(i);
            if (twitterId.equals(user.getTwitterDetails().getTwitterId())) {
                user.setInvited(success);
                ((HorizontalCardAdapter)adapter).refresh(user);
                break;
            }
        }
    }

    @Override
    protected void refreshList() {
        super.refreshList();
        // The link prompt is shown in state 3 and hidden in every other state.
        linkWithTwitterView.setVisibility(listState == 3 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onTwitterAccountLinked() {
        // Callbacks can arrive after the fragment has left its activity, and they are ignored
        // then.
        if (getActivity() != null) {
            linkWithTwitterButton.setVisibility(View.GONE);
            // Switches to state 2 and restarts loader 0 with fresh arguments, so the list reloads
            // for the newly linked account.
            setListState(2);
            getLoaderManager().restartLoader(0, getLoaderArguments(), this);
        }
    }

    @Override
    public void onTwitterAccountLinkFailed(int failure) {
        if (getActivity() != null) {
            switch (failure) {
                // Code 409 gets its own error title and message; every other code gets the general
                // link error alert.
                case 409:
                    Msg.alert(getActivity(), R.string.twitter_link_pbl_error_title, R.string.twitter_link_pbl_error_message, null);
                    break;
                default:
                    Msg.alert(getActivity(), R.string.twitter_link_error_title, R.string.twitter_link_error_message, null);
                    break;
            }
        }
    }

    @Override
    public void onTwitterAccountUnlinked() {
        // unused
    }

    @Override
    public void onTwitterAccountUnlinkFailed(int failure) {
        // unused
    }

}
