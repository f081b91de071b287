/*
 * Routes two broadcast actions to a user list: INVITE hands the intent to createMessage,
 * INVITE_COMPLETE hands it to updateUsers, and any other action is ignored. Exceptions are logged
 * rather than thrown.
 */
package me.soundwave.soundwave.receiver;

import android.content.Context;
import android.content.Intent;

import me.soundwave.soundwave.ui.MessageDispatcher;
import me.soundwave.soundwave.ui.list.TwitterUserList;

import roboguice.receiver.RoboBroadcastReceiver;

public class InviteTwitterReceiver extends RoboBroadcastReceiver {

    public static final String INVITE = "me.soundwave.soundwave.external.twitter.INVITE";
    public static final String INVITE_COMPLETE = "me.soundwave.soundwave.external.twitter.INVITE_COMPLETE";

    private TwitterUserList twitterUserList;

    public InviteTwitterReceiver(TwitterUserList twitterUserList) {
        this.twitterUserList = twitterUserList;
    }

    @Override
    protected void handleReceive(Context context, Intent intent) {
        try {
            // An intent with no action makes this equals call throw on null, and the catch then
            // logs it.
            if (intent.getAction().equals(INVITE)) {
                twitterUserList.createMessage(intent);
            }
            else if (intent.getAction().equals(INVITE_COMPLETE)) {
                twitterUserList.updateUsers(intent);
            }
        } catch (Exception e) {
            MessageDispatcher.logException("InviteTwitterReceiver failed", e);
        }
    }
}
