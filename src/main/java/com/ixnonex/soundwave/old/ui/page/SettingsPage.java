/*
 * Shared base for settings fragments. Once the view exists, it applies the normal font to the
 * switches placed directly under the subclass's main view. On every start it asks the subclass to
 * set up state and then listeners. It also serves as the Google account link callback: certain
 * link failure codes become alert dialogs, and the other callbacks do nothing unless a subclass
 * overrides them.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.external.google.GoogleAccountLinkCallback;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.ui.OldMsg;
import com.ixnonex.soundwave.old.util.FontHelper;

import me.soundwave.soundwave.R;

import roboguice.fragment.RoboFragment;

/**
 * Base page for settings screens.
 * Subclasses provide the main view id, the initial state and the listeners.
 */
public abstract class SettingsPage extends RoboFragment implements GoogleAccountLinkCallback, Page {

    @Inject
    protected UserSession userSession;

    @Inject
    protected FontHelper fontHelper;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super so the inflated hierarchy is in place when setupFonts looks up the main
        // view by id.
        setupFonts(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Called on every start, not once, so subclass setupState and setupListeners must cope
        // with running again when the page returns to the foreground; state is always set before
        // listeners are attached.
        setupState();
        setupListeners();
    }

    @Override
    public int getMenuId() {
        return R.id.settings_button;
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    /**
     * Find all fields and set the font
     */
    public void setupFonts(View view) {
        // Only direct children of the main view are visited, so a switch nested inside another
        // layout keeps its default font; the id must name a ViewGroup or this cast fails.
        ViewGroup viewGroup = (ViewGroup) view.findViewById(getMainViewId());
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            setFieldFont(viewGroup.getChildAt(i), fontHelper);
        }
    }

    private void setFieldFont(View field, FontHelper fontHelper) {
        Typeface typeface = fontHelper.getNormalFont();
        try {
            if(field instanceof SwitchCompat) {
                SwitchCompat switchCompat = (SwitchCompat) field;
                switchCompat.setTypeface(typeface);
                switchCompat.setSwitchTypeface(typeface);
            }
        } catch (Exception e) {
            // A failure on one child is logged and the loop carries on with the next child.
            Lg.e(this, "Error setting font", e);
        }
    }

    /**
     * Set up the initial state of the page
     */
    protected abstract void setupState();

    /**
     * Setup listeners
     */
    protected abstract void setupListeners();

    /**
     * Get the main view used for iterating fonts
     */
    protected abstract int getMainViewId();

    @Override
    public void onGoogleAccountLinked() {}

    @Override
    public void onGoogleAccountLinkFailed(int responseCode) {
        // Only 403, 409 and 502 produce an alert; any other response code is ignored without
        // feedback to the user.
        switch (responseCode) {
            case 403:
                OldMsg.alert(getActivity(), R.string.google_link_failed_title,
                        R.string.google_account_already_linked, null);
                break;
            case 409:
                OldMsg.alert(getActivity(), R.string.google_link_failed_title,
                        R.string.google_user_already_linked, null);
                break;
            case 502:
                OldMsg.alert(getActivity(), R.string.google_link_failed_title,
                        R.string.google_bad_gateway, null);
                break;
        }
    }

    @Override
    public void onGoogleAccountUnlinked() {}

    @Override
    public void onGoogleAccountUnlinkFailed(int responseCode){}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
}
