/*
 * Exposes lazily loaded user rows as User models, converting each row through the user mapper on
 * each read.
 */
package com.ixnonex.soundwave.data.collection;

import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.dao.DbUser;
import com.ixnonex.soundwave.mapper.ModelMapper;

import de.greenrobot.dao.query.LazyList;

public class UserCollection extends LazyCollection<User, DbUser> {

    public UserCollection(LazyList<DbUser> data) {
        super(data);
    }

    @Override
    protected User dbToModel(DbUser dbUser) {
        return ModelMapper.anUser().from(dbUser);
    }

}
