/*
 * Click handler that flips a user's inviting flag and mirrors it in the button's selected state.
 * It then refreshes the owning display and broadcasts the new flag locally on the INVITE action.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.Refreshable;

/**
 * Toggles a person's inviting field
 */
public class InviteButtonListener implements View.OnClickListener {

    private User user;
    private Refreshable refreshable;

    public InviteButtonListener(Refreshable refreshable, User user) {
    	this.refreshable = refreshable;
        this.user = user;
    }

    @Override
    public void onClick(View view) {
    	// Each click inverts the flag, so two clicks return it to its start. For example, false
    	// becomes true, the view becomes selected and the broadcast carries inviting=true.
    	user.setInviting(!user.isInviting());
    	view.setSelected(user.isInviting());
    	refreshable.refresh(user);
    	Intent intent = new Intent("me.soundwave.soundwave.INVITE");
    	intent.putExtra("inviting", user.isInviting());
    	LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);
    }
}
