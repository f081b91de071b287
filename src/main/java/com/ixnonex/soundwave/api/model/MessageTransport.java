/*
 * Converts a domain message into a transport record with its song, text, hangout ids and author
 * id, and counts a record as valid when it names a hangout.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.util.StringUtils;
import com.ixnonex.soundwave.util.Validations.Validatable;

public class MessageTransport implements Validatable {

  /**
   * Returns null when the message, its author or its group is missing, because the hangout id,
   * message channel and source user id are read from them.
   */
  public static MessageTransport from(Message message) {
    if (message == null || message.getAuthor() == null || message.getGroup() == null) {
      return null;
    }
    MessageTransport messageTransport = new MessageTransport();
    messageTransport.messageId = message.getId();
    messageTransport.timeStamp = message.getTimestamp();
    messageTransport.song = SongTransport.from(message.getSong());
    messageTransport.body = message.getText();
    Group group = message.getGroup();
    messageTransport.hangoutId = group.getId();
    messageTransport.messageChannel = group.getMessageChannel();
    messageTransport.messageType = message.getType().toString();
    messageTransport.sourceUserId = message.getAuthor().getId();

    messageTransport.status = message.getStatus().toString();
    return messageTransport;
  }

  @Override
  public boolean isValid() {
    // Only the hangout id is checked; every other field may be empty.
    return StringUtils.isNotBlank(hangoutId);
  }

  public String messageChannel;

  public String messageId;
  /**
   * uniqueId, externalSourceId and externalSourceTime are not set by from and stay null unless
   * assigned directly.
   */
  public String uniqueId;
  public String externalSourceId;
  public Long timeStamp;
  public Long externalSourceTime;

  public SongTransport song;
  public String body;
  public String messageType;
  public String hangoutId;
  public String sourceUserId;

  // not serialized
  public transient String status;
}
