/*
 * Shows the signed-in user's Twitter, Google and Facebook link state as three switches and turns
 * each user flip into a link or unlink request. setupState copies the user's flags onto the
 * switches, setupListeners attaches this page as their change listener, and onStop detaches it
 * again. The link helpers report back through the callback methods below, which set the switches
 * to the outcome. Facebook activity results are handed on to facebookManager.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.facebook.FacebookAccountLink;
import me.soundwave.soundwave.external.facebook.FacebookAccountLinkCallback;
import me.soundwave.soundwave.external.facebook.FacebookManager;
import me.soundwave.soundwave.external.twitter.TwitterAccountLink;
import me.soundwave.soundwave.external.twitter.TwitterAccountLinkCallback;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.ui.Msg;

import roboguice.inject.InjectView;

public class SettingsLinkedAccountsPage extends SettingsPage
        implements CompoundButton.OnCheckedChangeListener, FacebookAccountLinkCallback, TwitterAccountLinkCallback {

    @Inject
    private TwitterAccountLink twitterAccountLink;

    @Inject
    private FacebookAccountLink facebookAccountLink;

    @Inject
    private FacebookManager facebookManager;

    @InjectView(R.id.twitter_toggle)
    private SwitchCompat twitterToggle;

    @InjectView(R.id.google_toggle)
    private SwitchCompat googleToggle;

    @InjectView(R.id.facebook_toggle)
    private SwitchCompat facebookToggle;

    /**
     * Clearing the listeners here means switch changes made after the page stops, such as those in
     * late link callbacks, no longer start link or unlink requests.
     */
    @Override
    public void onStop() {
        super.onStop();
        removeListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings_linked_accounts, container, false);
    }

    /**
     * Every activity result goes to facebookManager, whatever the request code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        facebookManager.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * If listeners were already attached, each setChecked here that changes a switch would reach
     * onCheckedChanged and start a link or unlink request.
     */
    @Override
    public void setupState() {
        User user = loginManager.getUser();
        googleToggle.setChecked(user.isGoogle());
        facebookToggle.setChecked(user.isFacebook());
        twitterToggle.setChecked(user.isTwitter());
    }

    @Override
    public void setupListeners() {
        googleToggle.setOnCheckedChangeListener(this);
        facebookToggle.setOnCheckedChangeListener(this);
        twitterToggle.setOnCheckedChangeListener(this);
    }

    private void removeListeners() {
        googleToggle.setOnCheckedChangeListener(null);
        facebookToggle.setOnCheckedChangeListener(null);
        twitterToggle.setOnCheckedChangeListener(null);
    }

    /**
     * The switch's view id picks the service. The Facebook and Google branches record the new
     * state in loginManager before the request starts, while the Twitter branch leaves the
     * switch's state to be confirmed by onTwitterAccountLinked or onTwitterAccountUnlinked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.twitter_toggle:
                if (isChecked) {
                    twitterAccountLink.link(this, this);
                } else {
                    twitterAccountLink.unlink(this);
                }
                break;
            case R.id.facebook_toggle:
                loginManager.updateFacebookLink(isChecked);
                if (isChecked) {
                    facebookAccountLink.link(this, this);
                } else {
                    facebookAccountLink.unlink(this);
                }
                break;
            case R.id.google_toggle:
                loginManager.updateGoogleLink(isChecked);
                if (isChecked) {
                    googleAccountLink.link(this);
                } else {
                    googleAccountLink.unlink(this);
                }
                break;
        }
    }

    @Override
    public int getMainViewId() {
        return R.id.page_linked_accounts_main;
    }

    @Override
    public String getPageTitle() {
        return getString(R.string.linked_accounts_title);
    }

    /**
     * Unchecking here while listeners are attached reaches onCheckedChanged, which calls
     * updateGoogleLink(false) and googleAccountLink.unlink.
     */
    @Override
    public void onGoogleAccountLinkFailed(int errorCode) {
        super.onGoogleAccountLinkFailed(errorCode);
        googleToggle.setChecked(false);
    }

    /**
     * Nothing to do, because the switch already shows the checked state the user chose.
     */
    @Override
    public void onFacebookAccountLinked() {

    }

    @Override
    public void onFacebookAccountUnlinked() {

    }

    /**
     * Does nothing once the page has no activity, not even resetting the switch. Only 403, 409 and
     * 502 show an alert; any other code just unchecks the switch. For example, 409 shows the
     * conflict message and then unchecks it.
     */
    @Override
    public void onFacebookAccountLinkFailed(int errorCode) {
        if (getActivity() != null) {
            switch (errorCode) {
                case 403:
                    Msg.alert(getActivity(), R.string.accounts_link_facebook_error_title,
                            R.string.accounts_link_facebook_overload_message, null);
                    break;
                case 409:
                    Msg.alert(getActivity(), R.string.accounts_link_facebook_error_title,
                            R.string.accounts_link_facebook_conflict_message, null);
                    break;
                case 502:
                    Msg.alert(getActivity(), R.string.accounts_link_facebook_error_title,
                            R.string.accounts_link_facebook_other_message, null);
                    break;
            }
            // Unchecking runs onCheckedChanged when listeners are attached, so
            // updateFacebookLink(false) and facebookAccountLink.unlink are called as well.
            facebookToggle.setChecked(false);
        }
    }

    /**
     * The switch is left unchecked as the user set it.
     */
    @Override
    public void onFacebookAccountUnlinkFailed(int errorCode) {

    }

    @Override
    public void onTwitterAccountLinked() {
        // Setting a switch to the state it already has fires no change listener, so confirming a
        // link the user just turned on starts no second request.
        twitterToggle.setChecked(true);
    }

    @Override
    public void onTwitterAccountUnlinked() {
        twitterToggle.setChecked(false);
    }

    /**
     * Uses the same code-to-message choice as onFacebookAccountLinkFailed, with the Twitter
     * strings.
     */
    @Override
    public void onTwitterAccountLinkFailed(int errorCode) {
        if (getActivity() != null) {
            switch (errorCode) {
                case 403:
                    Msg.alert(getActivity(), R.string.accounts_link_twitter_error_title,
                            R.string.accounts_link_twitter_overload_message, null);
                    break;
                case 409:
                    Msg.alert(getActivity(), R.string.accounts_link_twitter_error_title,
                            R.string.accounts_link_twitter_conflict_message, null);
                    break;
                case 502:
                    Msg.alert(getActivity(), R.string.accounts_link_twitter_error_title,
                            R.string.accounts_link_twitter_other_message, null);
                    break;
            }
            // If listeners are attached and the switch was checked, this calls
            // twitterAccountLink.unlink through onCheckedChanged.
            twitterToggle.setChecked(false);
        }
    }

    @Override
    public void onTwitterAccountUnlinkFailed(int errorCode) {

    }
}
