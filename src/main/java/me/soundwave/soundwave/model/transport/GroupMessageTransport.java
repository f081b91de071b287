/*
 * Carries a group chat message between its wire form and the GroupMessage model, converting in
 * both directions. mapTo builds a GroupMessage from this object's fields, and createForGroup
 * builds a transport from a GroupMessage. Both fill a missing message id by joining the source
 * user id, hangout id and timestamp, so an id stays the same on a round trip. Callers can use
 * isValidMessage to drop a message before mapping it. The nested song goes through SongTransport
 * in each direction.
 */
package me.soundwave.soundwave.model.transport;

import android.text.TextUtils;

import com.ixnonex.soundwave.old.model.GroupMessage;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.transport.SongTransport;

public class GroupMessageTransport implements Mappable<GroupMessage> {

    private String messageId;
    private String sourceUserId;
    private String messageType;
    private String body;
    private String hangoutId;
    private Long timeStamp;
    private String messageChannel;
    private SongTransport song;

    /**
     * True only when the sender, channel, hangout and timestamp are all non-null; messageId, type,
     * body and song may be absent.
     */
    public boolean isValidMessage(){
        return sourceUserId != null && messageChannel != null && hangoutId != null && timeStamp != null;
    }

    @Override
    public GroupMessage mapTo() {
        GroupMessage groupMessage = new GroupMessage();
        // Fallback for a null or empty id. For example, user "u1", hangout "h9" and timestamp 1500
        // give "u1h91500", and a null part appears as "null". The derived id is written back into
        // this transport's own field, so later calls see it.
        if (TextUtils.isEmpty(messageId)){
            messageId = sourceUserId + hangoutId + timeStamp;
        }
        groupMessage.setMessageId(messageId);
        // Unboxing a null Long would throw, so a missing timestamp becomes 0.
        groupMessage.setTimeStamp(timeStamp == null ? 0 : timeStamp);
        // The song is mapped only when present, so a message without a song keeps a null song.
        groupMessage.setSong(song == null ? null : song.mapTo());
        groupMessage.setBody(body);
        groupMessage.setHangoutId(hangoutId);
        groupMessage.setMessageChannel(messageChannel);
        groupMessage.setMessageType(messageType);
        groupMessage.setSourceUserId(sourceUserId);
        return groupMessage;
    }

    /**
     * Returns null for a null input; otherwise it copies every field, converting the song with
     * SongTransport.createForGroup.
     */
    public static GroupMessageTransport createForGroup(GroupMessage groupMessage) {
        GroupMessageTransport transport = null;
        if (groupMessage != null){
            transport = new GroupMessageTransport();
            transport.setSourceUserId(groupMessage.getSourceUserId());
            transport.setMessageType(groupMessage.getMessageType());
            transport.setBody(groupMessage.getBody());
            transport.setHangoutId(groupMessage.getHangoutId());
            transport.setTimeStamp(groupMessage.getTimeStamp());
            transport.setMessageChannel(groupMessage.getMessageChannel());
            transport.setSong(SongTransport.createForGroup(groupMessage.getSong()));
            // Same concatenation rule as mapTo, applied to the model's values, so a message
            // without an id gets the same id on either path.
            String social360Id = groupMessage.getMessageId();
            if (TextUtils.isEmpty(social360Id))
                social360Id = groupMessage.getSourceUserId() + groupMessage.getHangoutId() + groupMessage.getTimeStamp();

            transport.setMessageId(social360Id);
        }
        return transport;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String social360Id) {
        this.messageId = social360Id;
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

    public Long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getMessageChannel() {
        return messageChannel;
    }

    public void setMessageChannel(String messageChannel) {
        this.messageChannel = messageChannel;
    }


    public SongTransport getSong() {
        return song;
    }

    public void setSong(SongTransport song) {
        this.song = song;
    }
}
