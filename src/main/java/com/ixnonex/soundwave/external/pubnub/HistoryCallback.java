package me.soundwave.soundwave.external.pubnub;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.u;

import com.c.a.f;
import com.google.gson.Gson;
import com.google.inject.Inject;

import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.GroupMessage;
import me.soundwave.soundwave.model.transport.GroupMessageTransport;
import me.soundwave.soundwave.service.GroupMessageService;

import org.json.JSONArray;
import org.json.JSONException;

import roboguice.RoboGuice;

public class HistoryCallback extends f {

    @Inject
    private Context context;
    @Inject
    private LoginManager loginManager;

    public HistoryCallback(Context context) {
        RoboGuice.injectMembers(context, this);
    }

    @Override
    public void successCallback(String channel, Object message) {
        // The reply must be a JSONArray whose first element holds the message list.
        JSONArray resultArray = (JSONArray) message;
        GroupMessageTransport[] transports = new GroupMessageTransport[0];
        try {
            // If parsing fails, transports stays empty and only GROUP_HISTORY_EMPTY is broadcast.
            transports = new Gson().fromJson(resultArray.get(0).toString(), GroupMessageTransport[].class);
        } catch (JSONException e) {
            Lg.e(this, "Failed to parse messages", e);
        }
        Lg.d(this, "History - " + transports.length + " received");
        Lg.d(this, "History - " + transports);
        GroupMessage[] groupMessages = new GroupMessage[transports.length];
        boolean receivedMessages = transports.length > 0;
        int index = 0;
        for (GroupMessageTransport transport : transports) {
            GroupMessage groupMessage = transport.mapTo();

            if (GroupMessage.isBadMessage(groupMessage)) {
                // Bad messages stay as null slots, so the array keeps one entry per transport.
                groupMessages[index++] = null;
            }
            else {
                setMessageStatus(groupMessage);
                groupMessage.setFromHistory(true);
                groupMessages[index++] = groupMessage;
            }
        }

        // This is true even when every slot is null, because it counts transports rather than
        // valid messages.
        if (receivedMessages) {
            Intent intent = new Intent(context, GroupMessageService.class);
            intent.putExtra("groupMessages", groupMessages);
            intent.putExtra("notify", false);
            intent.putExtra("fromHistory", true);
            context.startService(intent);
        }

        Intent doneIntent = new Intent(receivedMessages ? "me.soundwave.soundwave.GROUP_HISTORY_COMPLETE" : "me.soundwave.soundwave.GROUP_HISTORY_EMPTY");
        u.a(context).a(doneIntent);
    }


    private void setMessageStatus(GroupMessage message) {
        // 4 = sent by the current user, 1 = received
        if (message.getSourceUserId().equals(loginManager.getUserId())) {
            message.setStatus(4);
        } else {
            message.setStatus(1);
        }
    }

}
