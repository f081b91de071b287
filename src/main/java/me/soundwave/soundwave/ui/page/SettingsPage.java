package me.soundwave.soundwave.ui.page;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.GoogleAccountLink;
import me.soundwave.soundwave.external.google.GoogleAccountLinkCallback;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.ui.Msg;
import me.soundwave.soundwave.util.FontHelper;

import roboguice.fragment.RoboFragment;

/**
 * Generic class to serve as superclass for settings pages.
 *
 */
public abstract class SettingsPage extends RoboFragment
                                   implements GoogleAccountLinkCallback,
                                              Page {

    /**
     * Base for settings pages: fonts are applied once the view exists, then every onStart
     * refreshes switch state before attaching listeners.
     */
    @Inject
    protected AnalyticsManager analyticsManager;
    @Inject
    protected FontHelper fontHelper;
    @Inject
    protected GoogleAccountLink googleAccountLink;
    @Inject
    protected LoginManager loginManager;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Needs the inflated view, so it runs here rather than in onCreateView.
        setupFonts(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // State before listeners, so on the first start setting the switches does not count as a
        // user change.
        setupState();
        setupListeners();
    }

    /**
     * Return resource ID of the main view whose direct children should use
     * the normal font.
     *
     * @return The ID of the main view whose children get the normal font.
     */
    protected abstract int getMainViewId();

    /**
     * Performs any checks and adjustments to ensure that user interface state
     * of the page is consistent.
     * For example, make the toggle switches consistent with actual settings.
     * 
     * This method is called in {@link #onStart()}.
     */
    protected abstract void setupState();

    /**
     * Attaches listeners to user interface elements so that the user can
     * actually interact with the app.
     * 
     * For example, attach listeners to all of the settings toggle switches
     * so that they cause change in settings.
     * 
     * This method is called in {@link #onStart()}.
     */
    protected abstract void setupListeners();

    /**
     * Things to do when the Google account has been linked successfully. For
     * this superclass, do nothing.
     */
    @Override
    public void onGoogleAccountLinked() {}

    /**
     * Things to do if the Google account was not linked successfully: shows an
     * alert for response codes 403, 409 and 502, and links again on 401.
     */
    @Override
    public void onGoogleAccountLinkFailed(int responseCode) {
        // Codes other than these four are ignored.
        switch (responseCode) {
            case 502:
                // Server-side error.
                Msg.alert(
                    getActivity(),
                    R.string.settings_youtube_sync_error_title,
                    R.string.settings_youtube_sync_error_internal_server_error,
                    null
                );
                break;
            case 409:
                // Conflict with an already linked account.
                Msg.alert(
                    getActivity(),
                    R.string.settings_youtube_sync_error_title,
                    R.string.settings_youtube_sync_error_already_jammed,
                    null
                );
                break;
            case 403:
                // User doesn't have access to any YouTube channels.
                Msg.alert(
                    getActivity(),
                    R.string.settings_youtube_sync_error_title,
                    R.string.settings_youtube_sync_error_no_youtube_channel_accessible,
                    null
                );
                break;
            case 401:
                // Server did not accept the YouTube token; link the Google account again.
                googleAccountLink.link(this);
                break;
        }
    }

    @Override
    public void onGoogleAccountUnlinked() {
    }

    @Override
    public void onGoogleAccountUnlinkFailed(int responseCode) {
    }

    @Override
    public int getMenuId() {
        return R.menu.submenu_settings;
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    // Needed for receiving return values from Google account auth screen.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only this request code is handled; other codes and any result other than RESULT_OK
            // do nothing.
            case 42:
                // Given the specified Google account and callback with the auth token.
                if (resultCode == Activity.RESULT_OK) {
                    String accountName = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                    googleAccountLink.getGoogleToken(accountName, this, this);
                }
                break;
        }
    }

    /* Initialization Helper Methods */


    /**
     * Sets the normal font on each direct child of the main view.
     */
    public void setupFonts(View view) {

        // getMainViewId must name a ViewGroup in this layout; any other view type throws
        // ClassCastException, and a missing id gives null.
        ViewGroup container = (ViewGroup) view.findViewById(getMainViewId());

        // Forward call to appropriate logic for each child.
        for (int childIndex = 0; childIndex < container.getChildCount(); ++childIndex) {
            // Only direct children are visited; switches nested deeper keep their font.
            setFieldFont(container.getChildAt(childIndex), fontHelper);
        }
    }

    /**
     * Sets the font of the given view if it is a {@code SwitchCompat}.
     * 
     * @param view         The view whose font should be set.
     * @param fontHelper   Provides the normal font.
     */
    private void setFieldFont(View view, FontHelper fontHelper) {

        Typeface droidSansFont = fontHelper.getNormalFont();

        // A failure is logged and swallowed here, so one child cannot stop the loop over the
        // others.
        try {
            // Non-switch children are left untouched; both the label and the switch text get the
            // normal font.
            if (view instanceof SwitchCompat) {
                SwitchCompat field = (SwitchCompat) view;
                field.setTypeface(droidSansFont);
                field.setSwitchTypeface(droidSansFont);

            }
        } catch (Exception ex) {
            Lg.e(this, "Error setting font", ex);
        }
    }
}
