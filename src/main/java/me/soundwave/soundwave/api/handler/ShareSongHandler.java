package me.soundwave.soundwave.api.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.inject.Inject;

import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import com.ixnonex.soundwave.external.pubnub.TimeCallback;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.GroupMessage;
import me.soundwave.soundwave.model.GroupSongWrapper;
import com.ixnonex.soundwave.old.model.Song;
import me.soundwave.soundwave.service.GroupMessageService;

import retrofit.ResponseCallback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.RoboGuice;

/**
 * After the server accepts a shared song, it hands the message to GroupMessageService. It also
 * publishes through PubnubManager and broadcasts GROUP_SONG_SHARED.
 */
public class ShareSongHandler extends ResponseCallback {

    @Inject
    private Context context;

    @Inject
    private PubnubManager pubnubManager;

    private Group hangout;
    private Song song;
    private String userId;

    public ShareSongHandler(Context context, Group hangout, String userId, Song song) {
        // Injection must run first; success uses context and pubnubManager.
        RoboGuice.injectMembers(context, this);
        this.hangout = hangout;
        this.song = song;
        this.userId = userId;
    }

    @Override
    public void success(Response response) {
        GroupMessage message = GroupMessage.createForSong(hangout, userId, song);
        message.setStatus(3);

        // Sent with notify set to false.
        sendHangoutMessageIntent(message);

        pubnubManager.time(new TimeCallback(context, message, hangout.getGlobalMessageChannel()));

        GroupSongWrapper songWrapper = new GroupSongWrapper();
        songWrapper.setHangoutId(hangout.getId());
        songWrapper.setSong(song);
        // Milliseconds times 10000. A clock of 1,500 ms gives 15,000,000, and current clock values
        // stay far below Long.MAX_VALUE.
        songWrapper.setTimeStamp((System.currentTimeMillis() * 10000));
        songWrapper.setUserId(userId);

        Intent songSharedIntent = new Intent("me.soundwave.soundwave.GROUP_SONG_SHARED");
        songSharedIntent.putExtra("songWrapper", songWrapper);

        LocalBroadcastManager.getInstance(context).sendBroadcast(songSharedIntent);
    }

    @Override
    public void failure(RetrofitError error) {
        // Failure is only logged; no message is created and nothing is broadcast.
        Lg.e(this, "Sharing song failed", error);
    }

    private void sendHangoutMessageIntent(GroupMessage... messages) {
        Intent messageIntent = new Intent(context, GroupMessageService.class);
        // Varargs makes this a GroupMessage[] even for one message.
        messageIntent.putExtra("groupMessages", messages);
        messageIntent.putExtra("notify", false);

        context.startService(messageIntent);
    }
}
