/*
 * Lets the signed-in user link Facebook and Twitter accounts from one dialog. A button click
 * disables that button, shows its progress bar and starts the matching authenticator. The outcome
 * comes back as a FacebookLink or TwitterLink bus event. That event hides the progress bar and
 * then either re-enables the button after a cancel or error, or marks the account linked and
 * requests a full sync. Bus registration spans onStart to onStop, so link results are handled only
 * while the dialog is started.
 */
package com.ixnonex.soundwave.ui.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.eventbus.Bus;
import com.ixnonex.soundwave.eventbus.Events.FacebookLink;
import com.ixnonex.soundwave.eventbus.Events.TwitterLink;
import com.ixnonex.soundwave.external.facebook.FacebookAuthenticator;
import com.ixnonex.soundwave.external.twitter.TwitterAuthenticator;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.materialstyles.TextView;
import com.ixnonex.soundwave.sync.SyncManager;
import com.ixnonex.soundwave.ui.page.SoundwaveDialogFragment;
import com.ixnonex.soundwave.util.Msg;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public class ConnectAccountsDialog extends SoundwaveDialogFragment implements View.OnClickListener {

    @InjectView(R.id.facebook_button)
    private View facebookButton;

    @InjectView(R.id.twitter_button)
    private View twitterButton;

    @InjectView(R.id.facebook_check)
    private View facebookCheck;

    @InjectView(R.id.twitter_check)
    private View twitterCheck;

    @InjectView(R.id.facebook_progress_bar)
    private View facebookProgressBar;

    @InjectView(R.id.twitter_progress_bar)
    private View twitterProgressBar;

    @InjectView(R.id.done_button)
    private View dismissButton;

    @InjectView(R.id.done_button_text_view)
    private TextView dismissButtonTextView;

    @Inject
    private TwitterAuthenticator twitterAuthenticator;

    @Inject
    private FacebookAuthenticator facebookAuthenticator;

    @Inject
    private UserSession userSession;

    @Inject
    private Msg msg;

    @Inject
    private SyncManager syncManager;

    /**
     * One retry listener per network is built once with this dialog and handed to error messages,
     * so their retry action calls linkFacebook or linkTwitter again.
     */
    private final View.OnClickListener facebookRetryListener = new RetryClickListener(this, true);
    private final View.OnClickListener twitterRetryListener = new RetryClickListener(this, false);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        /*
         * click listeners
         */
        dismissButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        twitterButton.setOnClickListener(this);
        /*
         * initial state
         */
        User user = userSession.getUser();
        // A connected account starts with its button disabled and both the button and the check
        // selected; an unconnected one starts enabled and unselected, so only unconnected accounts
        // can be tapped.
        boolean facebookConnected = user.isFacebookConnected();
        facebookButton.setEnabled(!facebookConnected);
        facebookButton.setSelected(facebookConnected);
        facebookCheck.setSelected(facebookConnected);
        boolean twitterConnected = user.isTwitterConnected();
        twitterButton.setEnabled(!twitterConnected);
        twitterButton.setSelected(twitterConnected);
        twitterCheck.setSelected(twitterConnected);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration lets a link result posted before this start still reach the event
        // handlers below; the unregister in onStop pairs with it.
        Bus.registerSticky(this, 3);
    }

    @Override
    public void onStop() {
        Bus.unregister(this);
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook authenticator sees the result first, and the Twitter one sees it only when
        // Facebook's returns false; Twitter's own return value is ignored.
        if (!facebookAuthenticator.onActivityResult(requestCode, resultCode, data)) {
            twitterAuthenticator.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected int getDialogLayout() {
        return R.layout.dialog_connect_accounts;
    }

    @Override
    protected String getDialogTitle() {
        return null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.facebook_button:
                linkFacebook();
                break;
            case R.id.twitter_button:
                linkTwitter();
                break;
            case R.id.done_button:
                dismissDialog();
                break;
        }
    }

    public void linkFacebook() {
        // Disabling first stops a second tap from starting another link while one is pending; only
        // a cancel or error event enables the button again.
        facebookButton.setEnabled(false);
        facebookProgressBar.setVisibility(View.VISIBLE);
        facebookAuthenticator.link(this);
    }

    public void linkTwitter() {
        twitterButton.setEnabled(false);
        twitterProgressBar.setVisibility(View.VISIBLE);
        twitterAuthenticator.link(this);
    }

    public void onEventMainThread(FacebookLink event) {
        // The sticky event is removed before handling, so a later registration does not handle the
        // same result a second time.
        Bus.removeStickyEvent(event);
        // The progress bar is hidden whatever the result.
        facebookProgressBar.setVisibility(View.GONE);
        switch (event.result) {
            case CANCELLED:
                onFacebookLinkCancelled();
                break;
            case ERROR:
                onFacebookLinkError(event);
                break;
            case SUCCESS:
                onFacebookLinkSuccess();
                break;
        }
    }

    private void onFacebookLinkCancelled() {
        facebookButton.setEnabled(true);
    }

    private void onFacebookLinkError(FacebookLink event) {
        facebookButton.setEnabled(true);
        // The retry action runs linkFacebook again, which disables the button and shows the
        // progress bar anew.
        msg.message(event.causeResource, R.string.error_action_retry, facebookRetryListener);
    }

    private void onFacebookLinkSuccess() {
        // The button stays disabled from linkFacebook, which matches the initial state of an
        // already connected account.
        facebookButton.setSelected(true);
        facebookCheck.setSelected(true);
        // Each successful link requests an immediate full sync, so linking both accounts in turn
        // requests two.
        syncManager.requestImmediateFullSync();
        renameButtonIfAllConnected();
    }

    private void renameButtonIfAllConnected() {
        User user = userSession.getUser();
        // The session user is read afresh, and the text changes only once both accounts report
        // connected, for example Facebook linked earlier and Twitter just now; otherwise the done
        // button keeps its layout text.
        if (user.isFacebookConnected() && user.isTwitterConnected()) {
            dismissButtonTextView.setText(R.string.dialog_connect_accounts_action_all_connected);
        }
    }

    public void onEventMainThread(TwitterLink event) {
        // Mirrors the Facebook handler step for step, using the Twitter views and the Twitter
        // retry listener.
        Bus.removeStickyEvent(event);
        twitterProgressBar.setVisibility(View.GONE);
        switch (event.result) {
            case CANCELLED:
                onTwitterLinkCancelled();
                break;
            case ERROR:
                onTwitterLinkError(event);
                break;
            case SUCCESS:
                onTwitterLinkSuccess();
                break;
        }
    }

    private void onTwitterLinkCancelled() {
        twitterButton.setEnabled(true);
    }

    private void onTwitterLinkError(TwitterLink event) {
        twitterButton.setEnabled(true);
        msg.message(event.causeResource, R.string.error_action_retry, twitterRetryListener);
    }

    private void onTwitterLinkSuccess() {
        twitterButton.setSelected(true);
        twitterCheck.setSelected(true);
        syncManager.requestImmediateFullSync();
        renameButtonIfAllConnected();
    }

}
