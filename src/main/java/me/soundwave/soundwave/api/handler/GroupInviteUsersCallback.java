/*
 * Turns the result of an invite-members request into a broadcast. Success carries the number of
 * invites sent, and failure carries the HTTP status resolved from the error, or -1.
 */
package me.soundwave.soundwave.api.handler;

import android.os.Bundle;

import com.google.inject.Inject;

import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import com.ixnonex.soundwave.old.broadcast.ActionTypes;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * After inviting users to a group succeeds, handle the new API data.
 */
public class GroupInviteUsersCallback extends ResponseCallback {

    @Inject private SoundwaveBroadcastManager broadcastManager;

    /**
     * Defaults to 1, so a success broadcast has a count even when the setter was never called.
     */
    private int numOfInvitesSent = 1;

    @Override
    public void success(Response notUsed) {

        Bundle dataBundle = new Bundle();
        dataBundle.putInt("numOfInvitesSent", numOfInvitesSent);
        broadcastManager.sendActionSuccessBroadcast(ActionTypes.INVITE_GROUP_MEMBERS, dataBundle);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        int status = SoundwaveAPIException.resolveStatus(retrofitError);
        broadcastManager.sendActionFailureBroadcast(ActionTypes.INVITE_GROUP_MEMBERS, status, null);
    }

    /**
    * Accessors
    */

    public void setNumOfInvitesSent(int numOfInvitesSent) {
        // Zero is ignored and the previous value is kept. For example, setNumOfInvitesSent(0)
        // leaves 1 and setNumOfInvitesSent(3) stores 3.
        if (numOfInvitesSent != 0) {
            this.numOfInvitesSent = numOfInvitesSent;
        }
    }
}
