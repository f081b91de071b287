/*
 * Builds core messages from database rows and from transport payloads. The database path restores
 * every stored field, including the author, group and song through the core mappers. The transport
 * path fills only the id, text, type, timestamps and external source fields, and leaves author,
 * group, song, status and history unset.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.api.model.MessageTransport;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.dao.DbMessage;
import com.ixnonex.soundwave.util.Converter;
import com.ixnonex.soundwave.util.StringUtils;

public class MessageMapper {

    public MessageMapper() {
    }

    public Message from(DbMessage dbMessage) {
        if (dbMessage == null) {
            return null;
        }

        Message message = new Message();
        message.setId(dbMessage.getId());
        message.setText(dbMessage.getText());
        // The type and status strings are parsed back into enums with convertStringToEnum.
        message.setType(Converter.convertStringToEnum(Message.Type.class, dbMessage.getType()));
        message.setAuthor(ModelMapper.anUser().from(dbMessage.getDbUser()));
        message.setGroup(ModelMapper.aGroup().from(dbMessage.getDbGroup()));
        message.setSong(ModelMapper.aSong().from(dbMessage.getDbSong()));
        message.setFromHistory(Converter.convertToPrimitive(dbMessage.getFromHistory()));
        message.setTimestamp(Converter.convertToPrimitive(dbMessage.getTimestamp()));
        message.setStatus(Converter.convertStringToEnum(Message.Status.class, dbMessage.getStatus()));
        message.setExternalSourceId(dbMessage.getExternalSourceId());
        // The database column is the external source timestamp, and it maps to the model's
        // external source time.
        message.setExternalSourceTime(Converter.convertToPrimitive(dbMessage.getExternalSourceTimestamp()));

        return message;
    }

    public Message from(MessageTransport messageTransport) {
        if (messageTransport == null) {
            return null;
        }

        Message message = new Message();
        // A blank messageId falls back to uniqueId. A payload with messageId "" and uniqueId "u1"
        // gets id "u1".
        message.setId(StringUtils.isNotBlank(messageTransport.messageId)
                ? messageTransport.messageId
                : messageTransport.uniqueId
        );
        message.setText(messageTransport.body);
        message.setType(Converter.convertStringToEnum(Message.Type.class, messageTransport.messageType));
        // The transport timestamps are narrowed to primitives through Converter before being
        // stored.
        message.setTimestamp(Converter.convertToPrimitive(messageTransport.timeStamp));
        message.setExternalSourceId(messageTransport.externalSourceId);
        message.setExternalSourceTime(Converter.convertToPrimitive(messageTransport.externalSourceTime));

        return message;
    }

}
