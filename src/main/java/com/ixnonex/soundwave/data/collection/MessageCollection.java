/*
 * Exposes lazily loaded message rows as Message models, converting each row through the message
 * mapper only when its position is read.
 */
package com.ixnonex.soundwave.data.collection;

import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.dao.DbMessage;
import com.ixnonex.soundwave.mapper.ModelMapper;

import de.greenrobot.dao.query.LazyList;

public class MessageCollection extends LazyCollection<Message, DbMessage> {

    public MessageCollection(LazyList<DbMessage> data) {
        super(data);
    }

    @Override
    protected Message dbToModel(DbMessage dbMessage) {
        return ModelMapper.aMessage().from(dbMessage);
    }

}
