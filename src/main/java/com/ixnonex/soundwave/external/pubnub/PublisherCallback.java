package me.soundwave.soundwave.external.pubnub;

import android.content.Context;
import android.content.Intent;

import com.c.a.ac;
import com.c.a.f;
import com.google.inject.Inject;

import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.GroupMessage;
import me.soundwave.soundwave.service.GroupMessageService;

import roboguice.RoboGuice;

public class PublisherCallback extends f {

    @Inject
    private Context context;
    private GroupMessage hangoutMessage;

    public PublisherCallback(Context context, GroupMessage hangoutMessage) {
        RoboGuice.injectMembers(context, this);
        this.hangoutMessage = hangoutMessage;
    }

    @Override
    public void successCallback(String channel, Object response) {
        Lg.d(this, channel + ": " + response);

        // A null message marks a publish that only mirrors another one; it sends no status update.
        if (hangoutMessage != null) {
            // 4 means sent by the current user.
            hangoutMessage.setStatus(4);
            sendHangoutMessageIntent(hangoutMessage);
        }
    }

    @Override
    public void errorCallback(String channel, ac error) {
        Lg.e(this, channel + ": " + error);

        if (hangoutMessage != null) {
            // 5 means failed.
            hangoutMessage.setStatus(5);
            sendHangoutMessageIntent(hangoutMessage);
        }
    }

    private void sendHangoutMessageIntent(GroupMessage ... groupMessages) {
        Intent intent = new Intent(context, GroupMessageService.class);
        intent.putExtra("groupMessages", groupMessages);
        intent.putExtra("notify", false);
        context.startService(intent);
    }

}
