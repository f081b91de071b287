/*
 * On a click, sends an accept-invitation request for the stored group id and the session's user
 * id, with the injected callback as the response handler. The notification id is handed to that
 * callback first. While the group id is null or empty, a click sends nothing, so setGroupId must
 * be called before the view can act.
 */
package com.ixnonex.soundwave.old.listener;

import android.text.TextUtils;
import android.view.View;

import com.google.inject.Inject;

import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.api.handler.AcceptGroupInviteCallback;

/**
 * Notifies the server that the current user has accepted the group invite.
 */
public class AcceptGroupInviteListener implements View.OnClickListener {

    @Inject
    private APIServiceBuilder apiServiceBuilder;

    @Inject
    private UserSession userSession;

    @Inject
    private AcceptGroupInviteCallback acceptGroupInviteCallback;

    private String groupId;
    private String notificationId;

    @Override
    public void onClick(View view) {

        if (!TextUtils.isEmpty(groupId)) {

            // The callback is a field shared by every click, so it is given this invite's
            // notification id before each request is made.
            acceptGroupInviteCallback.setNotificationId(notificationId);

            String userId = userSession.getUserId();
            apiServiceBuilder.getSoundwaveAPIService().acceptGroupInvitation(groupId, userId, acceptGroupInviteCallback);

        }
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setNotificationId(String notificationId) {
        this.notificationId = notificationId;
    }
}
