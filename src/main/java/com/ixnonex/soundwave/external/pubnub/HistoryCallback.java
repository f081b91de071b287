package com.ixnonex.soundwave.external.pubnub;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.ixnonex.soundwave.api.model.MessageTransport;
import com.ixnonex.soundwave.eventbus.Events;
import com.ixnonex.soundwave.logic.GroupManager;
import com.pubnub.api.Callback;
import com.pubnub.api.PubnubError;

import org.json.JSONArray;
import org.json.JSONException;

import de.greenrobot.event.EventBus;
import roboguice.util.Ln;

/**
 * Receives one page of a group's history and hands it to GroupManager as history messages.
 */
public class HistoryCallback extends Callback {

    @Inject
    private EventBus eventBus;
    @Inject
    private GroupManager groupManager;

    @Inject
    public HistoryCallback() {
    }

    /**
     * False for a page of older messages; CatchupHistoryCallback returns true for the messages
     * missed since the last history sync.
     */
    protected boolean isCatchup() {
        return false;
    }

    @Override
    public void successCallback(String channel, Object message) {
        // The reply must be a JSONArray whose first element holds the message list.
        JSONArray resultArray = (JSONArray) message;
        MessageTransport[] transports = new MessageTransport[0];
        try {
            // If parsing fails, transports stays empty and only the page event is posted.
            transports = new Gson().fromJson(resultArray.get(0).toString(), MessageTransport[].class);
        } catch (JSONException e) {
            Ln.e(e, "Failed to parse messages");
        }
        Ln.d("History - " + transports.length + " received");

        if (transports.length > 0) {
            groupManager.receiveMessagesInBackground(true, isCatchup(), transports);
        }

        eventBus.post(new Events.MessagesNextPageReturned(isCatchup()));
    }

    @Override
    public void errorCallback(String channel, PubnubError error) {
        Ln.e(channel + ": " + error);
    }

}
