package me.soundwave.soundwave.external.pubnub;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.c.a.ac;
import com.c.a.f;
import com.google.gson.Gson;
import com.google.inject.Inject;

import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.GroupMessage;
import me.soundwave.soundwave.model.transport.GroupMessageTransport;
import me.soundwave.soundwave.provider.DatabaseSchema.MessageSchema;
import me.soundwave.soundwave.service.GroupMessageService;

import org.json.JSONException;
import org.json.JSONObject;

import roboguice.RoboGuice;

public class TimeCallback extends f {

    @Inject
    private Context context;
    @Inject
    private PubnubManager pubnubManager;
    private GroupMessage groupMessage;
    private String groupChannel;
    private String groupGlobalChannel;

    public TimeCallback(Context context, GroupMessage groupMessage, String groupGlobalChannel) {
        RoboGuice.injectMembers(context, this);
        this.groupMessage = groupMessage;
        this.groupChannel = groupMessage.getMessageChannel();
        this.groupGlobalChannel = groupGlobalChannel;
    }

    @Override
    public void successCallback(String channel, Object message) {
        Lg.d(this, "PUBNUB: Time callback: " + channel + " - " + message);
        String[] timeStamps = new Gson().fromJson((String) message, String[].class);

        // The reply must be a JSON array of exactly one string. Otherwise the message is neither
        // published nor marked failed.
        if (timeStamps == null || timeStamps.length != 1) {
            // better not send a message with a missing or malformed time stamp
            return;
        }

        // The string must be a decimal number, or Long.valueOf throws.
        groupMessage.setTimeStamp(Long.valueOf(timeStamps[0]));

        try {
            JSONObject json = parseGroupMessage(groupMessage);

            // Only the group-channel publish carries the message, so its status is updated once.
            // The global copy uses a null message and sends no intent.
            pubnubManager.publish(groupChannel, json, new PublisherCallback(context, groupMessage));
            pubnubManager.publish(groupGlobalChannel, json, new PublisherCallback(context, null));
        } catch (JSONException e) {
            Lg.e(this, "Error parsing message into JSONObject", e);
        }
    }

    @Override
    public void errorCallback(String channel, ac error) {
        Lg.e(this, channel + ": " + error);

        // Sorted newest first, so the first row holds the latest stored timestamp for this group.
        Cursor messageCursor = context.getContentResolver().query(MessageSchema.CONTENT_URI,
                new String[]{"timestamp"},
                "group_id" + "=?",
                new String[]{groupMessage.getHangoutId()},
                "timestamp" + " DESC");

        // Scales milliseconds by 10,000 to match the stored stamps; for example, 2,000 ms becomes
        // 20,000,000.
        long timeStamp = System.currentTimeMillis() * 10000;
        long lastTimeStamp = 0;

        if (messageCursor.moveToNext()) {
            lastTimeStamp = messageCursor.getLong(messageCursor.getColumnIndex("timestamp"));
            // Adding 5 to the newest stored stamp keeps a failed message ordered after it, even
            // when the device clock lags. With no rows, the clock value wins.
            lastTimeStamp += 5;
        }
        messageCursor.close();

        timeStamp = Math.max(timeStamp, lastTimeStamp);
        groupMessage.setTimeStamp(timeStamp);
        // 5 = failed
        groupMessage.setStatus(5);
        sendGroupMessageIntent(groupMessage);

    }

    private JSONObject parseGroupMessage(GroupMessage groupMessage) throws JSONException {
        GroupMessageTransport transport = GroupMessageTransport.createForGroup(groupMessage);
        String json = new Gson().toJson(transport);
        return new JSONObject(json);
    }

    private void sendGroupMessageIntent(GroupMessage ... groupMessages) {
        Intent intent = new Intent(context, GroupMessageService.class);
        intent.putExtra("groupMessages", groupMessages);
        intent.putExtra("notify", false);
        context.startService(intent);
    }

}
