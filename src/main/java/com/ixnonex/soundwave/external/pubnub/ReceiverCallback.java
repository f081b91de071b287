/*
 * Parses each live message on a subscribed channel into a MessageTransport, drops those that fail
 * validation, and forwards the rest one at a time; the connection callbacks only log.
 */
package com.ixnonex.soundwave.external.pubnub;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.ixnonex.soundwave.api.model.MessageTransport;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.util.Validations;
import com.pubnub.api.Callback;
import com.pubnub.api.PubnubError;

import roboguice.util.Ln;

/**
 * Receives the live messages of the subscribed groups and hands each valid one to GroupManager,
 * which stores it and decides its status and notification.
 */
public class ReceiverCallback extends Callback {

    @Inject
    private GroupManager groupManager;

    @Inject
    public ReceiverCallback() {
    }

    @Override
    public void successCallback(String channel, Object message) {
        Ln.d(channel + ": " + message);

        // The payload is read back as JSON text through toString, whatever object type the client
        // delivered.
        MessageTransport messageTransport = new Gson().fromJson(message.toString(), MessageTransport.class);

        if (!Validations.isValid(messageTransport)) {
            Ln.e("Invalid message received: " + message);
            return;
        }

        // HistoryCallback passes true and isCatchup() in these two places, so the two false flags
        // mark a live message rather than a history page.
        groupManager.receiveMessagesInBackground(false, false, messageTransport);
    }

    @Override
    public void errorCallback(String channel, PubnubError error) {
        Ln.e(channel + ": " + error);
    }

    @Override
    public void connectCallback(String channel, Object message) {
        // The message must be non-null here, since its getClass and toString are called.
        Ln.d("SUBSCRIBE : " + "CONNECT" + " on channel:" + channel
                + " : " + message.getClass() + " : "
                + message.toString());
    }

    @Override
    public void disconnectCallback(String channel, Object message) {
        Ln.d("SUBSCRIBE : " + "DISCONNECT" + " on channel:" + channel
                + " : " + message.getClass() + " : "
                + message.toString());
    }

    @Override
    public void reconnectCallback(String channel, Object message) {
        Ln.d("SUBSCRIBE : " + "RECONNECT" + " on channel:" + channel
                + " : " + message.getClass() + " : "
                + message.toString());
    }
}
