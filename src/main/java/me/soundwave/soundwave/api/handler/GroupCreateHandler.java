/*
 * Handles the response to creating a group and runs the follow-up steps in order. It marks the
 * group as a member group, sends a success broadcast and starts the group connection service for
 * its message channel. It then optionally requests an image upload token, saves the group locally,
 * opens its page, shows a success message and starts the SMS invite service. Callers set the
 * invite phone numbers and the optional image URI before the request completes, since success
 * reads both. Failures send a failure broadcast with the HTTP status and show either a group-limit
 * alert for 409 or a generic failure message.
 */
package me.soundwave.soundwave.api.handler;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import com.google.inject.Inject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.MainActivity;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.exception.SoundwaveAPIException;
import com.ixnonex.soundwave.old.broadcast.ActionTypes;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.Group;
import me.soundwave.soundwave.model.GroupWrapper;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;
import me.soundwave.soundwave.service.GroupConnectService;
import me.soundwave.soundwave.service.GroupSMSInviteService;
import me.soundwave.soundwave.ui.Msg;
import me.soundwave.soundwave.ui.page.PageChanger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

public class GroupCreateHandler implements Callback<GroupWrapper> {

    @Inject private Activity activity;
    @Inject private LoginManager loginManager;
    @Inject private SoundwaveBroadcastManager broadcastManager;
    @Inject private APIServiceBuilder apiServiceBuilder;
    @Inject private PageChanger pageChanger;
    @Inject private GroupImageUploadHandler uploadImageHandler;

    private ArrayList<String> invitePhoneNumbers;
    private Uri groupImageUri;

    @Inject
    public GroupCreateHandler(Activity activity) {
        RoboGuice.injectMembers(activity,this);
    }

    @Override
    public void success(GroupWrapper groupWrapper, Response response) {
        // A null activity or a null body ends the call with no broadcast and no local changes.
        if (activity == null || groupWrapper == null) {
            return;
        }

        Group group = groupWrapper.getHangout();

        group.setState("MEMBER");

        broadcastManager.sendActionSuccessBroadcast(ActionTypes.CREATE_GROUP, null);

        // The connect service receives a list, though it holds only this one channel, along with
        // the current user id and action 1.
        List<String> groupChannels = new ArrayList<>();
        groupChannels.add(group.getMessageChannel());

        // Start service to start observing the group.
        Intent jsonMessageSendingIntent = new Intent(activity, GroupConnectService.class);
        jsonMessageSendingIntent.putExtra("userId", loginManager.getUserId());
        jsonMessageSendingIntent.putExtra("groupChannels", (Serializable) groupChannels);
        jsonMessageSendingIntent.putExtra("action", 1);
        activity.startService(jsonMessageSendingIntent);

        // Upload group image, if this was chosen.
        if (groupImageUri != null) {
            // The image URI and group id are set on the upload handler before the token request,
            // because its success callback builds the upload intent from those fields.
            uploadImageHandler.setImageUri(groupImageUri);
            uploadImageHandler.setGroupId(group.getId());
            apiServiceBuilder.getSoundwaveAPIService().getUploadImageToken(uploadImageHandler);
        }

        // Save group in our local database.
        DatabaseSchema.GroupSchema.insertGroup(activity.getContentResolver(), group);

        // Go to newly created group.
        pageChanger.goToGroupsPage(group.getId(), true);
        Msg.successMessage(activity, 2131165902);

        // Runs last and always starts the SMS service. When no phone numbers were set, the extra
        // is null.
        sendSMSInvites(group.getId());
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        Lg.e(this, "Failed to create group", retrofitError);

        // The status is -1 when the error has no SoundwaveAPIException cause. It is broadcast as
        // is and then falls through to the generic message.
        int status = SoundwaveAPIException.resolveStatus(retrofitError);
        broadcastManager.sendActionFailureBroadcast(ActionTypes.CREATE_GROUP, status, null);

        // Display error message if user has more than allowed number of created groups.
        if (status == 409) {
            // The injected activity must be a MainActivity, or the cast throws. The count is how
            // many groups past the limit of 50 the new one would be, floored at 1. With 52
            // existing groups, failedOn is 53 and the count is 3. With 10, the count is -39 and
            // becomes 1.
            int failedOn = ((MainActivity) activity).getGroupsCount() + 1;
            int usableGroups = 50;
            int failedForNumberOfGroups = failedOn - usableGroups;

            if (failedForNumberOfGroups <= 0) {
                failedForNumberOfGroups = 1;
            }

            Resources resources = activity.getResources();
            String instruction = resources.getString(2131165643);
            // The count is passed twice: once to pick the plural form and once as its format
            // argument.
            String quantityString = resources.getQuantityString(
                    2131623936,
                    failedForNumberOfGroups,
                    failedForNumberOfGroups);
            String messageBody = instruction + "\n" + quantityString;

            Msg.alert(activity, 2131166018, messageBody, null);
        }
        // Display regular error message.
        else {
            Msg.failureMessage(activity, 2131165901);
        }
    }

    /**
     * Private methods
     */

    private void sendSMSInvites(String groupId) {
        // Start service to send out SMS invite.
        Intent smsService = new Intent(activity, GroupSMSInviteService.class);
        smsService.putExtra("groupId", groupId);
        smsService.putExtra("phoneNumbers", invitePhoneNumbers);
        activity.startService(smsService);
    }

    /**
     * Sets the phone numbers that SMS invites will be sent to.
     * @param args List of phone numbers.
     */
    public void setInvitePhoneNumbers(ArrayList<String> args) {
        invitePhoneNumbers = args;
    }

    public void setGroupImage(Uri uri) {
        groupImageUri = uri;
    }
}
