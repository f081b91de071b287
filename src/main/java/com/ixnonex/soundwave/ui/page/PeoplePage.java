/*
 * Shows the user's friendships in a list together with three ways to find friends: uploading
 * contacts, linking Facebook and linking Twitter. Each source has a button, a check mark and a
 * progress bar. Starting one disables its button and shows its bar, and the outcome arrives
 * through onRequestPermissionsResult for contacts or through FacebookLink and TwitterLink bus
 * events for the networks. Those handlers hide the bar, re-enable the button on cancel or error,
 * or mark it selected and request a full sync on success. Sync and friendship events reload the
 * list, and updateSadPathStates aligns the buttons with the current permission and link state.
 */
package com.ixnonex.soundwave.ui.page;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.eventbus.Bus;
import com.ixnonex.soundwave.eventbus.Events.FacebookLink;
import com.ixnonex.soundwave.eventbus.Events.FriendshipsModified;
import com.ixnonex.soundwave.eventbus.Events.SyncFinished;
import com.ixnonex.soundwave.eventbus.Events.TwitterLink;
import com.ixnonex.soundwave.external.facebook.FacebookAuthenticator;
import com.ixnonex.soundwave.external.twitter.TwitterAuthenticator;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.sync.SyncManager;
import com.ixnonex.soundwave.ui.DialogDisplayer;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.ui.adapter.FriendshipsAdapter;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;
import com.ixnonex.soundwave.ui.loader.FriendshipsLoader;
import com.ixnonex.soundwave.util.Msg;
import com.ixnonex.soundwave.util.PermissionsUtil;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;
import roboguice.util.Ln;

public class PeoplePage extends ListFragment<Friendship>
    implements View.OnClickListener, AdapterView.OnItemClickListener {
    @InjectView(R.id.buttons_container)
    private View buttonsContainer;
    @InjectView(R.id.contacts_button)
    private View contactsButton;
    @InjectView(R.id.contacts_check)
    private View contactsCheck;
    @InjectView(R.id.contacts_progress_bar)
    private View contactsProgressBar;
    @Inject
    private Context context;
    @Inject
    private DialogDisplayer dialogDisplayer;
    @Inject
    private FacebookAuthenticator facebookAuthenticator;
    @InjectView(R.id.facebook_button)
    private View facebookButton;
    @InjectView(R.id.facebook_check)
    private View facebookCheck;
    @InjectView(R.id.facebook_progress_bar)
    private View facebookProgressBar;
    @Inject
    private Msg msg;
    @Inject
    private PageChanger pageChanger;
    @Inject
    private PermissionsUtil permissionsUtil;
    @Inject
    private SyncManager syncManager;
    @InjectView(R.id.floating_button)
    private View addUsersButton;
    @InjectView(R.id.tap_to_connect)
    private View tapToConnectView;
    @Inject
    private TwitterAuthenticator twitterAuthenticator;
    @InjectView(R.id.twitter_button)
    private View twitterButton;
    @InjectView(R.id.twitter_check)
    private View twitterCheck;
    @InjectView(R.id.twitter_progress_bar)
    private View twitterProgressBar;
    @Inject
    private UserSession userSession;
    /**
     * Passed as the action of the Facebook error message so the user can retry linking from the
     * message itself; the Twitter listener below does the same for Twitter.
     */
    private final View.OnClickListener facebookRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            linkFacebook();
        }
    };
    private final View.OnClickListener twitterRetryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            linkTwitter();
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setOnItemClickListener(this);
        tapToConnectView.setOnClickListener(this);
        contactsButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        addUsersButton.setOnClickListener(this);

        // Runs after the listeners are set, so the buttons start in a state that matches the
        // current contacts permission and linked accounts.
        updateSadPathStates();
    }

    @Override
    public void onStart() {
        super.onStart();
        Bus.registerSticky(this);
    }

    @Override
    public void onStop() {
        Bus.unregister(this);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Ln.d("onActivityResult %s, %s, %s", requestCode, resultCode, data);
        // Facebook's handler gets the result first; Twitter's handler sees it only when Facebook's
        // returns false.
        if (!facebookAuthenticator.onActivityResult(requestCode, resultCode, data)) {
            twitterAuthenticator.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // A contacts sync is requested only when the contacts request was granted. The progress
        // bar is hidden and the buttons refreshed either way, which re-enables the contacts button
        // after a denial because the permission is still missing.
        if (permissionsUtil.isContactsRequestGranted(requestCode, grantResults)) {
            syncManager.requestContactsSync();
        }

        contactsProgressBar.setVisibility(View.GONE);
        updateSadPathStates();
    }

    @Override
    protected Loader<Collection<Friendship>> createLoader(int id, Bundle args) {
        return new FriendshipsLoader(context);
    }

    @Override
    protected ListAdapter<Friendship> createAdapter() {
        return new FriendshipsAdapter(context);
    }

    @Override
    protected int getPageLayout() {
        return R.layout.page_people;
    }

    @Override
    protected int getSadPathLayout() {
        return R.layout.includable_sad_path_people;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the item from this page's adapter by position rather than from the AdapterView.
        Friendship friendship = adapter.getItem(position);
        pageChanger.goToFriendChatPage(friendship);
    }

    @Override
    public void onLoadFinished(Loader<Collection<Friendship>> loader,
                               Collection<Friendship> data) {
        super.onLoadFinished(loader, data);
        // Evaluated after the base class has handled the data, so shouldShowTapToConnect sees the
        // state left by that call.
        tapToConnectView.setVisibility(shouldShowTapToConnect() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onShowSadPath() {
        User user = userSession.getUser();

        // The connected text is used only when all three sources are in place; if any one is
        // missing, the buttons container is shown so the user can connect the rest.
        if (permissionsUtil.hasContactsPermission()
                && user.isFacebookConnected()
                && user.isTwitterConnected()) {
            sadPathTitle.setText(R.string.friendships_sadpath_connected_title);
            sadPathSubtitle.setText(R.string.friendships_sadpath_connected_text);
            buttonsContainer.setVisibility(View.GONE);
        } else {
            sadPathTitle.setText(R.string.friendships_sadpath_notconnected_title);
            sadPathSubtitle.setText(R.string.friendships_sadpath_notconnected_text);
            buttonsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * True only once data is loaded and at least one of Facebook or Twitter is unlinked; the
     * contacts permission plays no part. Example: loaded, with Facebook linked and Twitter not,
     * gives true; any state other than LOADED gives false.
     */
    private boolean shouldShowTapToConnect() {
        if (currentState == State.LOADED) {
            User user = userSession.getUser();

            return !user.isFacebookConnected() || !user.isTwitterConnected();
        }

        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contacts_button:
                uploadContacts();
                break;
            case R.id.facebook_button:
                linkFacebook();
                break;
            case R.id.twitter_button:
                linkTwitter();
                break;
            case R.id.floating_button:
                pageChanger.goToRecommendedPeoplePage();
                break;
            case R.id.tap_to_connect:
                dialogDisplayer.showConnectAccountsDialog();
                break;
        }
    }

    public void onEventMainThread(FacebookLink event) {
        // The sticky event is removed first, so the same link result is not handled again on a
        // later registration in onStart.
        Bus.removeStickyEvent(event);

        facebookProgressBar.setVisibility(View.GONE);
        switch (event.result) {
            case SUCCESS:
                onFacebookLinkSuccess();
                break;
            case CANCELLED:
                onFacebookLinkCancelled();
                break;
            case ERROR:
                onFacebookLinkError(event);
                break;
        }
    }

    public void onEventMainThread(FriendshipsModified event) {
        Ln.d("Friendships modified event received");
        // Reloads, then clears the sticky event so a later onStart does not reload again for the
        // same change.
        reloadData();
        Bus.removeStickyEvent(event);
    }

    /**
     * Unlike the other events handled here, this one is not removed from the bus.
     */
    public void onEventMainThread(SyncFinished event) {
        reloadData();
    }

    public void onEventMainThread(TwitterLink event) {
        Bus.removeStickyEvent(event);

        twitterProgressBar.setVisibility(View.GONE);
        switch (event.result) {
            case SUCCESS:
                onTwitterLinkSuccess();
                break;
            case CANCELLED:
                onTwitterLinkCancelled();
                break;
            case ERROR:
                onTwitterLinkError(event);
                break;
        }
    }

    private void uploadContacts() {
        contactsButton.setEnabled(false);
        contactsProgressBar.setVisibility(View.VISIBLE);
        // The progress bar shown here is hidden only in onRequestPermissionsResult, once the
        // permission request made through the parent fragment returns.
        permissionsUtil.requestContactsPermission(getParentFragment());
    }

    private void linkFacebook() {
        // The button stays disabled until a FacebookLink event arrives. On success it is never
        // re-enabled, so it ends selected and inactive, like a source that is already linked.
        facebookButton.setEnabled(false);
        facebookProgressBar.setVisibility(View.VISIBLE);
        facebookAuthenticator.link(getParentFragment());
    }

    private void linkTwitter() {
        twitterButton.setEnabled(false);
        twitterProgressBar.setVisibility(View.VISIBLE);
        twitterAuthenticator.link(getParentFragment());
    }

    private void onFacebookLinkCancelled() {
        facebookButton.setEnabled(true);
    }

    private void onFacebookLinkError(FacebookLink event) {
        facebookButton.setEnabled(true);

        // Shows the event's cause text with a retry action that reruns linkFacebook.
        msg.message(event.causeResource, R.string.error_action_retry, facebookRetryListener);
    }

    private void onFacebookLinkSuccess() {
        // Only the selected state is set; the button keeps the disabled state that linkFacebook
        // gave it.
        facebookButton.setSelected(true);
        facebookCheck.setSelected(true);
        syncManager.requestImmediateFullSync();
    }

    /**
     * For each source the button is enabled only while that source is not connected, and the
     * button and check are selected exactly when it is. Example: contacts granted, Facebook
     * linked, Twitter not; the contacts and Facebook buttons are disabled and checked, and the
     * Twitter button is enabled and unchecked.
     */
    private void updateSadPathStates() {
        User user = userSession.getUser();

        boolean contacts = permissionsUtil.hasContactsPermission();
        contactsButton.setEnabled(!contacts);
        contactsButton.setSelected(contacts);
        contactsCheck.setSelected(contacts);

        boolean facebook = user.isFacebookConnected();
        facebookButton.setEnabled(!facebook);
        facebookButton.setSelected(facebook);
        facebookCheck.setSelected(facebook);

        boolean twitter = user.isTwitterConnected();
        twitterButton.setEnabled(!twitter);
        twitterButton.setSelected(twitter);
        twitterCheck.setSelected(twitter);
    }

    private void onTwitterLinkCancelled() {
        twitterButton.setEnabled(true);
    }

    private void onTwitterLinkError(TwitterLink event) {
        // Mirrors the Facebook error path: the button is re-enabled and a message offers a retry
        // action that reruns linkTwitter.
        twitterButton.setEnabled(true);

        msg.message(event.causeResource, R.string.error_action_retry, twitterRetryListener);
    }

    private void onTwitterLinkSuccess() {
        // As on the Facebook success path, the button keeps the disabled state from linkTwitter
        // and is only marked selected before the full sync is requested.
        twitterButton.setSelected(true);
        twitterCheck.setSelected(true);
        syncManager.requestImmediateFullSync();
    }
}
