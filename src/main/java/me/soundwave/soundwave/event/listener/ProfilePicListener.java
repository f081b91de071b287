/*
 * Shows the change-user-image dialog with the Bundle given at construction and records a page
 * view. The fragment manager and analytics are injected from the clicked view's context on each
 * click.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.ui.widget.ChangeUserImage;

import roboguice.RoboGuice;

public class ProfilePicListener implements View.OnClickListener {

    private Bundle arguments;

    @Inject
    private FragmentManager fragmentManager;

    @Inject
    private AnalyticsManager analyticsManager;

    public ProfilePicListener(Bundle arguments) {
        this.arguments = arguments;
    }

    @Override
    public void onClick(View v) {
        RoboGuice.injectMembers(v.getContext(), this);

        // A fresh dialog is built per click; the same arguments Bundle is shared by every
        // instance.
        ChangeUserImage profileImageDialog = new ChangeUserImage();

        profileImageDialog.setArguments(arguments);
        profileImageDialog.show(fragmentManager, "");

        // The page view is recorded after show is called, so it is sent even before the dialog
        // appears.
        analyticsManager.sendPageView(v.getResources().getString(R.string.action_change_user_image));
    }

}
