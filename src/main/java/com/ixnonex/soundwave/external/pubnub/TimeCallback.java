package com.ixnonex.soundwave.external.pubnub;

import com.google.gson.Gson;
import com.google.inject.Inject;
import com.ixnonex.soundwave.api.model.MessageTransport;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.data.repository.MessageRepository;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.util.Converter;
import com.pubnub.api.Callback;
import com.pubnub.api.PubnubError;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.util.Ln;

/**
 * Stamps a pending message with the server time, then publishes it to its group channel and to the
 * group's global channel. Without a server time the message is marked FAILED.
 */
public class TimeCallback extends Callback {

    @Inject
    private Broadcaster broadcaster;
    @Inject
    private MessageRepository messageRepository;
    @Inject
    private PubnubManager pubnubManager;
    @Inject
    private PublisherCallback publisherCallback;
    @Inject
    private PublisherCallback globalPublisherCallback;

    private Message message;

    @Inject
    public TimeCallback() {
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    @Override
    public void successCallback(String channel, Object response) {
        Ln.d("PUBNUB: Time callback: " + channel + " - " + response);
        String[] timeStamps = new Gson().fromJson(response.toString(), String[].class);

        // The reply must be a JSON array of exactly one value. Otherwise the message is neither
        // published nor marked failed.
        if (timeStamps == null || timeStamps.length != 1) {
            // better not send a message with a missing or malformed time stamp
            return;
        }

        // The value must be a decimal number, or Long.valueOf throws.
        message.setTimestamp(Long.valueOf(timeStamps[0]));
        messageRepository.save(message);

        try {
            JSONObject json = new JSONObject(new Gson().toJson(MessageTransport.from(message)));
            Group group = message.getGroup();

            // Only the group-channel publish carries the message, so its status is updated once.
            // The global copy has no message and sends no update.
            publisherCallback.setMessage(message);
            pubnubManager.publish(group.getMessageChannel(), json, publisherCallback);
            pubnubManager.publish(group.getGlobalMessageChannel(), json, globalPublisherCallback);
        } catch (JSONException e) {
            Ln.e(e, "Error parsing message into JSONObject");
        }
    }

    @Override
    public void errorCallback(String channel, PubnubError error) {
        Ln.e(channel + ": " + error);

        long timeStamp = Converter.convertMillisToPubnubTime(System.currentTimeMillis());
        long lastTimeStamp = 0;

        Message lastMessage = messageRepository.getLastMessageInGroup(message.getGroup().getId());
        if (lastMessage != null) {
            // Adding 5 to the newest stored stamp keeps a failed message ordered after it, even
            // when the device clock lags. With no messages, the clock value wins.
            lastTimeStamp = lastMessage.getTimestamp() + 5;
        }

        message.setTimestamp(Math.max(timeStamp, lastTimeStamp));
        message.setStatus(Message.Status.FAILED);
        messageRepository.save(message);
        broadcaster.messagesTableModified(message.getGroup().getId());
    }

}
