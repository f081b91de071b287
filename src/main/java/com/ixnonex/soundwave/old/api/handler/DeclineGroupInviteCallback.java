/*
 * Handles the server's reply to declining a group invite. setGroupId must be called before success
 * runs. The success path then removes the group locally, records its id as deleted and sends a
 * success broadcast carrying the group id and, when set, the notification id. A failed request
 * only shows a long toast and leaves the local data untouched.
 */
package com.ixnonex.soundwave.old.api.handler;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.inject.Inject;

import com.ixnonex.soundwave.old.broadcast.ActionTypes;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;
import com.ixnonex.soundwave.old.ui.OldMsg;

import me.soundwave.soundwave.R;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Success handler after turning down a group invitation.
 */
public class DeclineGroupInviteCallback implements Callback<Response> {

    @Inject private Context context;
    @Inject private SoundwaveBroadcastManager broadcastManager;
    @Inject private ContentResolver contentResolver;

    private String groupId;
    private String notificationId;

    @Override
    public void success(Response aResponse, Response response) {
        // Both null and empty ids fail here, before any database change, so a missing id never
        // deletes or records anything.
        if (TextUtils.isEmpty(groupId)) {
            throw new IllegalStateException("GroupId cannot be null");
        }

        // Remove the group and its messages from the local database.
        DatabaseSchema.GroupSchema.deleteGroupAndMessages(contentResolver, groupId);

        // Add the group id to the deleted groups table.
        DatabaseSchema.DeletedGroupSchema.addToDeletedGroups(contentResolver, groupId);

        Bundle dataBundle = new Bundle();
        dataBundle.putString("group_id", groupId);

        // The notification id follows the same rule as the group id key: it is added only when
        // non-empty.
        if (!TextUtils.isEmpty(notificationId)) {
            dataBundle.putString("notification_id", notificationId);
        }

        broadcastManager.sendActionSuccessBroadcast(ActionTypes.DECLINE_GROUP_INVITE, dataBundle);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        OldMsg.longToast(context, R.string.default_request_failure_text);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
