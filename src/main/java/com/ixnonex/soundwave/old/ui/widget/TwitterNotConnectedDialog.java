/*
 * Shows a dialog with no title and two buttons. One button closes it. The other passes the tap to
 * the injected linked-accounts listener and then closes it. Both buttons use this fragment as
 * their click listener, and onClick tells them apart by view id.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.listener.GoToSettingsLinkedAccountsPageListener;

import me.soundwave.soundwave.R;

import roboguice.fragment.RoboDialogFragment;

public class TwitterNotConnectedDialog extends RoboDialogFragment implements View.OnClickListener {

    @Inject private GoToSettingsLinkedAccountsPageListener goToLinkedAccountsListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NORMAL, R.style.Dialog_NoTitle);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_twitter_not_connected, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //Listen for taps on the Cancel button
        View cancelButton = view.findViewById(R.id.tweetCancelButton);
        cancelButton.setOnClickListener(this);

        //Listen for taps on the button that opens the linked accounts settings
        View pushToSettingsButton = view.findViewById(R.id.tweetSendButton);
        pushToSettingsButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
         // Ids other than the two wired in onViewCreated fall through and leave the dialog open.
         switch(view.getId()) {
            case R.id.tweetCancelButton:
                dismiss();

                break;
            case R.id.tweetSendButton:
                // Here the button with id tweetSendButton is the one that leads to settings. The
                // listener gets the tapped view before dismiss() runs, so navigation starts before
                // the dialog closes.
                goToLinkedAccountsListener.onClick(view);

                dismiss();

                break;
            default:
                break;
        }
    }
}
