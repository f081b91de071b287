/*
 * Builds a database message from a core message. The author, group and song are converted with the
 * matching database mappers, and enums are stored as strings. Each nested mapper returns null for
 * a null input, so a message without a song keeps a null song.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.dao.DbMessage;
import com.ixnonex.soundwave.util.Converter;

public class DbMessageMapper {

    public DbMessageMapper() {
    }

    public DbMessage from(Message message) {
        if (message == null) {
            return null;
        }

        DbMessage dbMessage = new DbMessage();
        dbMessage.setId(message.getId());
        dbMessage.setText(message.getText());
        dbMessage.setType(Converter.convertEnumToString(message.getType()));
        dbMessage.setDbUser(ModelMapper.aDbUser().from(message.getAuthor()));
        dbMessage.setDbGroup(ModelMapper.aDbGroup().from(message.getGroup()));
        dbMessage.setDbSong(ModelMapper.aDbSong().from(message.getSong()));
        dbMessage.setFromHistory(message.isFromHistory());
        dbMessage.setTimestamp(message.getTimestamp());
        dbMessage.setStatus(Converter.convertEnumToString(message.getStatus()));
        dbMessage.setExternalSourceId(message.getExternalSourceId());
        // The core external source time is stored under the column named external source
        // timestamp.
        dbMessage.setExternalSourceTimestamp(message.getExternalSourceTime());

        return dbMessage;
    }

}
