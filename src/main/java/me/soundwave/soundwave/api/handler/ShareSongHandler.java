/*
 * Finishes sharing a song into a group once the server accepts it. success sends the result three
 * ways: a GroupMessage goes to GroupMessageService, a converted core Message goes to PubnubManager
 * through a TimeCallback, and a GroupSongWrapper goes out as a local GROUP_SONG_SHARED broadcast.
 * The group, user id and song come from the constructor and are shared by all three. Failure is
 * only logged.
 */
package me.soundwave.soundwave.api.handler;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.inject.Inject;
import com.google.inject.Provider;

import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.core.model.User;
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

public class ShareSongHandler extends ResponseCallback {

    @Inject
    private Context context;

    @Inject
    private PubnubManager pubnubManager;

    @Inject
    private Provider<TimeCallback> timeCallbackProvider;

    private Group hangout;
    private Song song;
    private String userId;

    /**
     * Not built by Guice. injectMembers fills the context, the Pubnub manager and the TimeCallback
     * provider, and the remaining state comes from the caller.
     */
    public ShareSongHandler(Context context, Group hangout, String userId, Song song) {
        RoboGuice.injectMembers(context, this);
        this.hangout = hangout;
        this.song = song;
        this.userId = userId;
    }

    @Override
    public void success(Response response) {
        GroupMessage message = GroupMessage.createForSong(hangout, userId, song);
        // The service receives the message with status 3, while the Pubnub copy sets its own
        // PENDING status in toMessage.
        message.setStatus(3);

        sendHangoutMessageIntent(message);

        // A TimeCallback is taken from the provider for each share. It gets the message before
        // pubnubManager.time is called, so the message is already in place when that call is made.
        TimeCallback timeCallback = timeCallbackProvider.get();
        timeCallback.setMessage(toMessage(message));
        pubnubManager.time(timeCallback);

        GroupSongWrapper songWrapper = new GroupSongWrapper();
        songWrapper.setHangoutId(hangout.getId());
        songWrapper.setSong(song);
        // The wrapper's timestamp is the current time in milliseconds times 10000, so 1,500 ms
        // becomes 15,000,000.
        songWrapper.setTimeStamp((System.currentTimeMillis() * 10000));
        songWrapper.setUserId(userId);

        Intent songSharedIntent = new Intent("me.soundwave.soundwave.GROUP_SONG_SHARED");
        songSharedIntent.putExtra("songWrapper", songWrapper);

        LocalBroadcastManager.getInstance(context).sendBroadcast(songSharedIntent);
    }

    @Override
    public void failure(RetrofitError error) {
        Lg.e(this, "Sharing song failed", error);
    }

    /**
     * The pending song message in the form TimeCallback publishes to the group channel and to the
     * group's global channel.
     */
    private Message toMessage(GroupMessage groupMessage) {
        // Rebuilds the old-model group, song and author as core-model objects, copying only ids,
        // channels and the song's display and clip fields.
        com.ixnonex.soundwave.core.model.Group group = new com.ixnonex.soundwave.core.model.Group();
        group.setId(hangout.getId());
        group.setMessageChannel(hangout.getMessageChannel());
        group.setGlobalMessageChannel(hangout.getGlobalMessageChannel());

        com.ixnonex.soundwave.core.model.Song messageSong = new com.ixnonex.soundwave.core.model.Song();
        messageSong.setId(song.getId());
        messageSong.setTitle(song.getTitle());
        messageSong.setArtist(song.getArtist());
        messageSong.setImage(song.getImageURL());
        messageSong.setClip(song.getClipURL());

        User author = new User();
        author.setId(userId);

        Message message = new Message();
        message.setId(groupMessage.getMessageId());
        message.setType(Message.Type.SONG);
        message.setAuthor(author);
        message.setGroup(group);
        message.setSong(messageSong);
        message.setTimestamp(groupMessage.getTimeStamp());
        message.setStatus(Message.Status.PENDING);
        return message;
    }

    private void sendHangoutMessageIntent(GroupMessage... messages) {
        Intent messageIntent = new Intent(context, GroupMessageService.class);
        // The varargs arrive as a single array extra, and a notify flag of false is sent with
        // them.
        messageIntent.putExtra("groupMessages", messages);
        messageIntent.putExtra("notify", false);

        context.startService(messageIntent);
    }
}
