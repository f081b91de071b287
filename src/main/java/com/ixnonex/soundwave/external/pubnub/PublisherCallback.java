/*
 * Serves as the publish callback for one outgoing message: on either outcome it writes the new
 * status, saves the message and broadcasts a change to that group's messages table; with no
 * message set it only logs.
 */
package com.ixnonex.soundwave.external.pubnub;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.data.repository.MessageRepository;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.pubnub.api.Callback;
import com.pubnub.api.PubnubError;

import roboguice.util.Ln;

/**
 * Updates the stored status of a published message: READ once sent, FAILED on error.
 */
public class PublisherCallback extends Callback {

    @Inject
    private Broadcaster broadcaster;
    @Inject
    private MessageRepository messageRepository;

    /**
     * Set through setMessage before the publish call; left null, both callbacks only log.
     * TimeCallback keeps a second instance with no message for the global channel.
     */
    private Message message;

    @Inject
    public PublisherCallback() {
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public void successCallback(String channel, Object response) {
        Ln.d(channel + ": " + response);

        if (message != null) {
            updateMessageStatus(Message.Status.READ);
        }
    }

    @Override
    public void errorCallback(String channel, PubnubError error) {
        Ln.e(channel + ": " + error);

        if (message != null) {
            updateMessageStatus(Message.Status.FAILED);
        }
    }

    /**
     * Saves before broadcasting so listeners that reload the group's messages see the new status;
     * the message must have a group.
     */
    private void updateMessageStatus(Message.Status status) {
        message.setStatus(status);
        messageRepository.save(message);
        broadcaster.messagesTableModified(message.getGroup().getId());
    }

}
