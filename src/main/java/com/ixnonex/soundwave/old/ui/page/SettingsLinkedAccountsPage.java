/*
 * Shows Google, Facebook and Twitter link switches, each set from the session user. Flipping the
 * Facebook or Twitter switch shows a progress dialog and starts a link or unlink through the
 * matching authenticator. The Google switch has no case in onCheckedChanged. Results arrive as
 * sticky Bus events while the page is registered between onStart and onStop. Each handler removes
 * its event, dismisses the dialog and sets the switch to the outcome.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.eventbus.Bus;
import com.ixnonex.soundwave.eventbus.Events;
import com.ixnonex.soundwave.external.facebook.FacebookAuthenticator;
import com.ixnonex.soundwave.external.twitter.TwitterAuthenticator;
import com.ixnonex.soundwave.util.Msg;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public class SettingsLinkedAccountsPage extends SettingsPage implements CompoundButton.OnCheckedChangeListener {
    @InjectView(R.id.linked_accounts_google)
    private SwitchCompat googleToggle;

    @InjectView(R.id.linked_accounts_facebook)
    private SwitchCompat facebookToggle;

    @InjectView(R.id.linked_accounts_twitter)
    private SwitchCompat twitterToggle;

    @Inject
    private FacebookAuthenticator facebookAuthenticator;

    @Inject
    private Msg msg;

    /**
     * Only the most recently shown dialog is kept, so a second operation started before the first
     * finishes replaces the reference, and only the newer dialog is dismissed.
     */
    private ProgressDialog progressDialog;

    @Inject
    private TwitterAuthenticator twitterAuthenticator;

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration also delivers a result posted while the page was stopped, for
        // example while a sign-in screen covered it.
        Bus.registerSticky(this);
    }

    @Override
    public void onStop() {
        // Unregistering first stops events from reaching the page. The switch listeners are then
        // detached so that setChecked calls made while stopped start no link or unlink.
        Bus.unregister(this);
        super.onStop();
        removeListeners();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_linked_accounts, container, false);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The Facebook authenticator sees the result first. The Twitter authenticator gets it only
        // when Facebook reports that it did not handle it.
        if (!facebookAuthenticator.onActivityResult(requestCode, resultCode, data)) {
            twitterAuthenticator.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void setupState() {
        final User user = userSession.getUser();
        googleToggle.setChecked(user.isGoogleConnected());
        facebookToggle.setChecked(user.isFacebookConnected());
        twitterToggle.setChecked(user.isTwitterConnected());
    }

    @Override
    public void setupListeners() {
        // The Google switch also gets the listener, but onCheckedChanged sends its id to the
        // default case, which does nothing.
        googleToggle.setOnCheckedChangeListener(this);
        facebookToggle.setOnCheckedChangeListener(this);
        twitterToggle.setOnCheckedChangeListener(this);
    }

    private void removeListeners() {
        googleToggle.setOnCheckedChangeListener(null);
        facebookToggle.setOnCheckedChangeListener(null);
        twitterToggle.setOnCheckedChangeListener(null);
    }

    @Override
    public void onCheckedChanged(final CompoundButton compoundButton, final boolean isChecked) {

        switch (compoundButton.getId()) {
            case R.id.linked_accounts_facebook:
                if (isChecked) {
                    linkFacebook();
                } else {
                    unlinkFacebook();
                }
                break;
            case R.id.linked_accounts_twitter:
                if (isChecked) {
                    linkTwitter();
                } else {
                    unlinkTwitter();
                }
                break;
            default:
                break;
        }
    }

    private void linkFacebook() {
        showProgressDialog(R.string.dialog_progress_facebook_linking);
        // Passing this fragment lets the sign-in screen's result come back through
        // onActivityResult above, which forwards it to the authenticators.
        facebookAuthenticator.link(this);
    }

    private void unlinkFacebook() {
        showProgressDialog(R.string.dialog_progress_facebook_unlinking);
        facebookAuthenticator.unlink();
    }

    private void linkTwitter() {
        showProgressDialog(R.string.dialog_progress_twitter_linking);
        twitterAuthenticator.link(this);
    }

    private void unlinkTwitter() {
        showProgressDialog(R.string.dialog_progress_twitter_unlinking);
        twitterAuthenticator.unlink();
    }

    @Override
    public int getMainViewId() {
        return R.id.settings_linked_accounts;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.settings_linked_accounts);
    }

    @Override
    public void onGoogleAccountLinkFailed(int errorCauseResId) {
        super.onGoogleAccountLinkFailed(errorCauseResId);
        // This runs with the listener attached, but a Google switch change reaches only the
        // default case, so no link or unlink is started.
        googleToggle.setChecked(false);
    }

    private void showProgressDialog(int textResId) {
        progressDialog = msg.progress(R.string.dialog_progress_please_wait, textResId);
    }

    private void dismissProgressDialog() {
        // The check skips a dialog that was never shown or is already closed, for example when a
        // sticky event arrives after the dialog has gone.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The sticky event is removed first so it is not delivered again when the page next registers.
     * Back from a sign-in screen that hid the page, its onStart set the switch from the stored user
     * before the link finished, so success switches it on; cancel and error switch it off.
     */
    public void onEventMainThread(final Events.FacebookLink event) {
        Bus.removeStickyEvent(event);
        dismissProgressDialog();

        switch (event.result) {

            case CANCELLED:
                onFacebookLinkCancelled();
                break;
            case ERROR:
                onFacebookLinkError(event);
                break;
            case SUCCESS:
                changeToggleState(facebookToggle, true);
                break;
        }
    }

    private void onFacebookLinkCancelled() {
        changeToggleState(facebookToggle, false);
    }

    private void onFacebookLinkError(Events.FacebookLink event) {
        changeToggleState(facebookToggle, false);
        msg.message(event.causeResource);
    }

    public void onEventMainThread(final Events.FacebookUnlink event) {
        Bus.removeStickyEvent(event);
        dismissProgressDialog();

        // Only an error reverts the switch, turning it back on. Any other result leaves it off as
        // the user set it.
        switch (event.result) {

            case ERROR:
                onFacebookUnlinkError();
                break;

            default:
                break;
        }
    }

    private void onFacebookUnlinkError() {
        changeToggleState(facebookToggle, true);
    }

    public void onEventMainThread(final Events.TwitterLink event) {
        Bus.removeStickyEvent(event);
        dismissProgressDialog();

        switch (event.result) {

            case CANCELLED:
                onTwitterLinkCancelled();
                break;
            case ERROR:
                onTwitterLinkError(event);
                break;
            case SUCCESS:
                changeToggleState(twitterToggle, true);
                break;
        }
    }

    private void onTwitterLinkCancelled() {
        changeToggleState(twitterToggle, false);
    }

    private void onTwitterLinkError(Events.TwitterLink event) {
        changeToggleState(twitterToggle, false);
        msg.message(event.causeResource);
    }

    public void onEventMainThread(final Events.TwitterUnlink event) {
        Bus.removeStickyEvent(event);
        dismissProgressDialog();

        // Twitter unlink uses the same rule as Facebook unlink: only ERROR turns the switch back
        // on.
        if (event.result == Events.Link.Result.ERROR) {
            onTwitterUnlinkError();
        }
    }

    private void onTwitterUnlinkError() {
        changeToggleState(twitterToggle, true);
    }

    //util

    private void changeToggleState(SwitchCompat toggle, boolean state) {
        // The listener is detached while the switch is set, so this programmatic change does not
        // call onCheckedChanged and start another link or unlink.
        toggle.setOnCheckedChangeListener(null);
        toggle.setChecked(state);
        toggle.setOnCheckedChangeListener(this);
    }
}
