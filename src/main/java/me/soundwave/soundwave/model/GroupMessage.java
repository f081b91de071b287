/*
 * Models a message in a group, tied to a hangout and a message channel, with messageType holding
 * one of the TYPE_ strings. Two factories build outgoing messages through createBasicMessage,
 * which stamps the id, timestamp, sender, hangout and channel from the Group. The factories then
 * set either the body or the song, plus the type. isBadMessage rejects messages missing a sender,
 * hangout or channel. writeToParcel flattens every field for GroupMessageCreator to read back in
 * the same order.
 */
package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import me.soundwave.soundwave.model.card.Card;

public class GroupMessage extends Card implements Parcelable {

    /**
     * These are the values stored in messageType. The factories here set only TYPE_MESSAGE and
     * TYPE_SONG.
     */
    public static final String TYPE_JOIN = "JOINED";

    public static final String TYPE_MESSAGE = "MESSAGE";

    public static final String TYPE_CONTROL = "CTRL";

    public static final String TYPE_SONG = "SONG";

    /**
     * createBasicMessage builds this by concatenating the user id, group id and timestamp with no
     * separator.
     */
    private String messageId;

    private String sourceUserId;

    private String messageType;

    private String body;

    private String hangoutId;

    /**
     * For messages built here, this is milliseconds multiplied by 10000.
     */
    private long timeStamp;

    private String messageChannel;

    private Song song;

    private String songId;

    private boolean fromHistory;

    private int status;

    private User author;

    /**
     * Always returns null; the message's own id is available from getMessageId.
     */
    @Override
    public String getId() {
        return null;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(String sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getHangoutId() {
        return hangoutId;
    }

    public void setHangoutId(String hangoutId) {
        this.hangoutId = hangoutId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMessageChannel() {
        return messageChannel;
    }

    public void setMessageChannel(String messageChannel) {
        this.messageChannel = messageChannel;
    }

    public Song getSong() {
        return song;
    }

    public void setSong(Song song) {
        this.song = song;
    }

    public String getSongId() {
        return songId;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public boolean isFromHistory() {
        return fromHistory;
    }

    public void setFromHistory(boolean fromHistory) {
        this.fromHistory = fromHistory;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns null when any argument is null instead of throwing, so callers must check the
     * result.
     */
    public static GroupMessage createForStringMessage(Group group, String userId, String message) {
        if(group == null || userId == null || message == null){
            return null;
        }

        GroupMessage stringMessage = GroupMessage.createBasicMessage(group, userId);
        stringMessage.setBody(message);
        stringMessage.setMessageType(TYPE_MESSAGE);

        return stringMessage;
    }

    /**
     * Returns null on any null argument; otherwise it stores both the Song object and its id.
     */
    public static GroupMessage createForSong(Group group, String userId, Song song) {
        if(group == null || userId == null || song == null){
            return null;
        }

        GroupMessage stringMessage = GroupMessage.createBasicMessage(group, userId);
        stringMessage.setSong(song);
        stringMessage.setSongId(song.getId());
        stringMessage.setMessageType(TYPE_SONG);

        return stringMessage;
    }

    private static GroupMessage createBasicMessage(Group group, String userId) {
        GroupMessage groupMessage = new GroupMessage();

        // Multiplying milliseconds by 10000 gives 100-nanosecond ticks; for example, 1,000 ms
        // becomes 10,000,000. The same value feeds both the id and timeStamp.
        long timeStamp = System.currentTimeMillis() * 10000;
        // The parts are joined directly; for example, user "u1", group "g7" and timestamp 170 give
        // "u1g7170".
        groupMessage.setMessageId(userId + group.getId() + timeStamp);
        groupMessage.setTimeStamp(timeStamp);
        groupMessage.setSourceUserId(userId);
        groupMessage.setHangoutId(group.getId());
        groupMessage.setMessageChannel(group.getMessageChannel());

        return groupMessage;
    }

    public User getAuthor() {
        return author;
    }

    public void setAuthor(User author) {
        this.author = author;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match GroupMessageCreator's reads exactly. Song and author are
     * written as nested Parcelables and may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(messageId);
        dest.writeString(sourceUserId);
        dest.writeString(messageType);
        dest.writeString(body);
        dest.writeString(hangoutId);
        dest.writeLong(timeStamp);
        dest.writeString(messageChannel);
        dest.writeParcelable(song, flags);
        dest.writeString(songId);
        // fromHistory is written as 1 or 0.
        dest.writeInt(fromHistory ? 1 : 0);
        dest.writeInt(status);
        dest.writeParcelable(author, flags);
    }

    /**
     * TextUtils.isEmpty treats null and "" alike, so a message missing any of sender, hangout or
     * channel counts as bad. Body, type and song are not checked.
     */
    public static boolean isBadMessage(GroupMessage message) {
        return (message == null
                || TextUtils.isEmpty(message.getSourceUserId()) 
                || TextUtils.isEmpty(message.getHangoutId()) 
                || TextUtils.isEmpty(message.getMessageChannel()));
    }

    public static final Parcelable.Creator<GroupMessage> CREATOR = new GroupMessageCreator();
}
