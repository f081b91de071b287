package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import com.ixnonex.soundwave.external.pubnub.ReceiverCallback;
import com.ixnonex.soundwave.login.UserSession;

public class SubscribeToGroupsAction {

    @Inject
    private PubnubManager pubnubManager;

    @Inject
    private ReceiverCallback receiverCallback;

    @Inject
    private UserSession userSession;


    /**
     * Subscribes to the session user's group channel, on which the server passes on the messages
     * of all the user's groups.
     */
    public void run() {
        final User user = userSession.getUser();

        if (user != null) {
            pubnubManager.subscribeToChannel(user.getGroupChannel(), receiverCallback);
        }
    }
}
