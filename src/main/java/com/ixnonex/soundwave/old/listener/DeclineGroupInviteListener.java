/*
 * A click opens a confirmation dialog through the inherited confirmAction. Only a positive answer
 * reaches performConfirmedAction, which sends a request removing the session's user from the
 * stored group, with the injected callback as handler. Both setters should be called before the
 * click. With no group id, confirming does nothing.
 */
package com.ixnonex.soundwave.old.listener;

import android.text.TextUtils;
import android.view.View;

import com.google.inject.Inject;

import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.handler.DeclineGroupInviteCallback;

import me.soundwave.soundwave.R;

/**
 * Creates and dismisses the invitation confirmation dialog and notifies the server that the current user has declined
 * the group invite.
 */
public class DeclineGroupInviteListener extends ConfirmActionListener implements View.OnClickListener {

    private String groupId;
    private String notificationId;

    @Inject
    private APIServiceBuilder apiServiceBuilder;

    @Inject
    private UserSession userSession;

    @Inject
    private DeclineGroupInviteCallback declineGroupInviteCallback;

    @Override
    public void onClick(View view) {
        confirmAction(view);
    }

    @Override
    protected int getConfirmTitle() {
        return R.string.notification_confirm_decline_invitation_title;
    }

    @Override
    protected int getConfirmText() {
        return R.string.notification_confirm_decline_invitation;
    }

    @Override
    protected void performConfirmedAction() {
        // A null or empty group id makes a confirmed decline a no-op, with no request and nothing
        // set on the callback.
        if (!TextUtils.isEmpty(groupId)) {

            // Group and notification ids are copied into the shared callback before the request is
            // issued, so it holds this invite's values for the call.
            declineGroupInviteCallback.setGroupId(groupId);
            declineGroupInviteCallback.setNotificationId(notificationId);

            String userId = userSession.getUserId();
            // Declining is carried out by removing the current user from the group.
            apiServiceBuilder.getSoundwaveAPIService().removeUserFromGroup(groupId, userId, declineGroupInviteCallback);

        }
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
