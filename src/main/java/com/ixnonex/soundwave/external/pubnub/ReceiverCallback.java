package me.soundwave.soundwave.external.pubnub;

import android.content.Context;
import android.content.Intent;

import com.c.a.ac;
import com.c.a.f;
import com.google.gson.Gson;
import com.google.inject.Inject;

import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.GroupMessage;
import me.soundwave.soundwave.model.transport.GroupMessageTransport;
import me.soundwave.soundwave.service.GroupMessageService;

import roboguice.RoboGuice;

public class SubscriberCallback extends f {

    @Inject
    private Context context;
    @Inject
    private LoginManager loginManager;
    @Inject
    private PubnubManager pubnubManager;

    @Inject
    public SubscriberCallback(Context context) {
        RoboGuice.injectMembers(context, this);
    }

    @Override
    public void successCallback(String channel, Object message) {
        Lg.d(this, channel + ": " + message);

        // The payload is parsed from its string form, and invalid messages are dropped with only a
        // log entry.
        GroupMessageTransport messageTransport = new Gson().fromJson(message.toString(), GroupMessageTransport.class);

        if (!messageTransport.isValidMessage()) {
            Lg.e(this, "Invalid message received: " + message);
            return;
        }

        GroupMessage groupMessage = messageTransport.mapTo();
        setMessageStatus(groupMessage, channel);

        sendGroupMessageIntent(channel, groupMessage);
    }

    @Override
    public void errorCallback(String channel, ac error) {
        Lg.e(this, channel + ": " + error);
    }

    @Override
    public void connectCallback(String channel, Object message) {
        Lg.d(this, "SUBSCRIBE : " + "CONNECT" + " on channel:" + channel
                + " : " + message.getClass() + " : "
                + message.toString());
    }

    @Override
    public void disconnectCallback(String channel, Object message) {
        Lg.d(this, "SUBSCRIBE : " + "DISCONNECT" + " on channel:" + channel
                + " : " + message.getClass() + " : "
                + message.toString());
    }

    @Override
    public void reconnectCallback(String channel, Object message) {
        Lg.d(this, "SUBSCRIBE : " + "RECONNECT" + " on channel:" + channel
                + " : " + message.getClass() + " : "
                + message.toString());
    }

    private void setMessageStatus(GroupMessage message, String channel) {
        // 4 = sent by the current user, 1 = read in the open chat, 2 = received
        if (message.getSourceUserId().equals(loginManager.getUserId())) {
            message.setStatus(4);
        } else {
            // A message from another user counts as read only if its channel is the one currently
            // open.
            if (isChatOpen(channel)) {
                message.setStatus(1);
            } else {
                message.setStatus(2);
            }
        }
    }

    private void sendGroupMessageIntent(String channel, GroupMessage ... groupMessages) {
        Intent intent = new Intent(context, GroupMessageService.class);

        intent.putExtra("groupMessages", groupMessages);
        // Notification is suppressed for the open chat and for a null channel.
        intent.putExtra("notify", channel != null && !isChatOpen(channel));
        intent.putExtra("fromPubnub", true);

        context.startService(intent);
    }

    private boolean isChatOpen(String channel) {
        String currentChannel = pubnubManager.getCurrentChannel();
        // Returns false if either channel is null.
        return channel != null && currentChannel != null && channel.equals(currentChannel);
    }

}
