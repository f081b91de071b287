/*
 * Handles the server's reply to accepting a group invite. On success the returned group is marked
 * as a member group, written to the local database and announced through a success broadcast. On
 * failure only a long toast is shown. The notification id is optional and must be set through the
 * setter before the call completes if it is to be included in the broadcast.
 */
package com.ixnonex.soundwave.old.api.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.inject.Inject;

import com.ixnonex.soundwave.old.broadcast.ActionTypes;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;
import com.ixnonex.soundwave.old.ui.OldMsg;

import me.soundwave.soundwave.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Callback for accepting group invites.
 */
public class AcceptGroupInviteCallback implements Callback<Group> {

    @Inject private Context context;
    @Inject private SoundwaveBroadcastManager broadcastManager;
    @Inject private ContentResolver contentResolver;

    private String notificationId;

    @Override
    public void success(Group group, Response response) {
        // The state is set before the insert so that the stored row records the user as a member.
        group.setState("MEMBER");
        DatabaseSchema.GroupSchema.insertGroup(contentResolver, group);

        Bundle dataBundle = new Bundle();
        dataBundle.putString("group_id", group.getId());
        // Null or empty ids are left out of the bundle, so receivers must treat this key as
        // optional.
        if (!TextUtils.isEmpty(notificationId)) {
            dataBundle.putString("notification_id", notificationId);
        }
        // Broadcasts action 0 with the group id and the accepted notification's id. The other callbacks here use
        // 1, 2 and 4.
        broadcastManager.sendActionSuccessBroadcast(ActionTypes.ACCEPT_GROUP_INVITE, dataBundle);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        OldMsg.longToast(context, R.string.default_request_failure_text);
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
