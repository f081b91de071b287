/*
 * Passes the boolean inviting extra of each received broadcast to the friends list's
 * updateInvitingCount, and logs any exception instead of rethrowing it.
 */
package me.soundwave.soundwave.receiver;

import android.content.Context;
import android.content.Intent;

import me.soundwave.soundwave.ui.MessageDispatcher;
import me.soundwave.soundwave.ui.list.FacebookFriendsList;

import roboguice.receiver.RoboBroadcastReceiver;

public class InviteFacebookReceiver extends RoboBroadcastReceiver {

    private FacebookFriendsList friendsList;

    public InviteFacebookReceiver(FacebookFriendsList friendsList) {
        this.friendsList = friendsList;
    }

    @Override
    protected void handleReceive(Context context, Intent intent) {
        try {
            // An intent without the extra counts as false, that is, not inviting.
            boolean inviting = intent.getBooleanExtra("inviting", false);
            friendsList.updateInvitingCount(inviting);
        } catch (Exception e) {
            MessageDispatcher.logException("InviteFacebookReceiver failed", e);
        }
    }
}
