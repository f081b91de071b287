/*
 * Removes a member from a group after the user confirms in a dialog. One object serves as the view
 * click listener, the dialog button listener and the network callback. A view click shows a
 * remove-member or leave-group dialog, depending on whether the target is the logged-in user. The
 * positive button first deletes local group data when leaving, then sends the removal request. A
 * successful response is announced with a local broadcast naming the user and group. Both ids must
 * be set before the click. They are read again when the reply arrives, so changing them in between
 * changes what the broadcast reports.
 */
package me.soundwave.soundwave.event.listener;

import static com.ixnonex.soundwave.old.provider.DatabaseSchema.DeletedGroupSchema.addToDeletedGroups;
import static com.ixnonex.soundwave.old.provider.DatabaseSchema.GroupSchema.deleteGroupAndMessages;
import static com.ixnonex.soundwave.old.provider.DatabaseSchema.GroupSchema.findGroupById;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.google.inject.Inject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.Group;
import me.soundwave.soundwave.service.GroupConnectService;
import me.soundwave.soundwave.ui.Msg;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GroupsRemoveMemberListener implements DialogInterface.OnClickListener, View.OnClickListener, Callback<Response> {

    @Inject
    private Context context;
    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    private LoginManager loginManager;

    private String groupId;
    private String userId;

    @Override
    public void onClick(View v) {
        synchronized (this) {
            // Both ids are needed: the dialog choice compares userId with the logged-in user, and
            // the later request uses both.
            if (groupId == null || userId == null) {
                return;
            }

            confirmRemoveMember();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        // A failed request is only logged, and no broadcast is sent.
        Lg.e(this, "Failed to remove user from group", error);
    }

    @Override
    public void success(Response groupMembers, Response response2) {
        Lg.d(this, "Removed user from group");
        synchronized (this) {
            Intent intent = new Intent("me.soundwave.soundwave.GROUP_MEMBER_REMOVED");
            intent.putExtra("userId", userId);
            intent.putExtra("groupId", groupId);
            LocalBroadcastManager.getInstance(context)
                    .sendBroadcast(intent);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button acts; any other button leaves everything unchanged.
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                synchronized (this) {
                    // Local cleanup runs before the request is sent and does not depend on its
                    // result.
                    possiblyRemoveGroup(userId);

                    apiServiceBuilder.getSoundwaveAPIService().removeUserFromGroup(groupId, userId, this);
                }
                break;
            default:
                break;
        }
    }

    private void confirmRemoveMember() {
        int titleId = R.string.dialog_confirm_remove_member_title;
        int messageId = R.string.dialog_confirm_remove_member_message;

        // When the member being removed is the logged-in user, this is a leave, so the leave-group
        // wording is used.
        if (userId.equals(loginManager.getUserId())) {
            titleId = R.string.dialog_confirm_leave_group_title;
            messageId = R.string.dialog_confirm_leave_group_message;
        }

        Msg.okCancel(context, titleId, messageId, this);
    }

    private void possiblyRemoveGroup(String userId) {
        // Only when the logged-in user leaves does this delete the group and its messages from the
        // local content provider, record the group id as deleted and unsubscribe its message
        // channel. Removing someone else changes no local data.
        if (userId.equals(loginManager.getUserId())) {
            ContentResolver resolver = context.getContentResolver();
            Group group = findGroupById(resolver, groupId);
            // A group not found locally skips all three steps.
            if (group != null) {
                deleteGroupAndMessages(resolver, groupId);
                addToDeletedGroups(resolver, groupId);

                unsubscribeFromChannel(group.getMessageChannel());
            }
        }
    }

    private void unsubscribeFromChannel(String messageChannel) {
        List<String> channels = new ArrayList<String>();
        channels.add(messageChannel);

        Intent intent = new Intent(context, GroupConnectService.class);
        // 2 asks the service to unsubscribe from the given channels
        intent.putExtra("action", 2);
        intent.putExtra("userId", loginManager.getUserId());
        // The list is cast so putExtra takes the Serializable overload; ArrayList implements
        // Serializable.
        intent.putExtra("groupChannels", (Serializable) channels);
        context.startService(intent);
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
