/*
 * Exposes lazily loaded group rows as Group models; each row goes through the group mapper, with
 * true as its second argument, only when its position is read.
 */
package com.ixnonex.soundwave.data.collection;

import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.dao.DbGroup;
import com.ixnonex.soundwave.mapper.ModelMapper;

import de.greenrobot.dao.query.LazyList;

public class GroupCollection extends LazyCollection<Group, DbGroup> {

    public GroupCollection(LazyList<DbGroup> data) {
        super(data);
    }

    @Override
    protected Group dbToModel(DbGroup dbGroup) {
        return ModelMapper.aGroup().from(dbGroup, true);
    }

}
