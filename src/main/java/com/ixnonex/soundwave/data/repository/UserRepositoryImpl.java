/*
 * Stores users in the local greenDAO database, converting between DbUser rows and User models with
 * ModelMapper. Lazy results are wrapped in UserCollection for the shared GenericRepository
 * operations.
 */
package com.ixnonex.soundwave.data.repository;

import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.dao.DbUser;
import com.ixnonex.soundwave.dao.DbUserDao;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.collection.UserCollection;
import com.ixnonex.soundwave.mapper.ModelMapper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.LazyList;

import java.util.Set;

public class UserRepositoryImpl extends GenericRepository<User, DbUser>
        implements UserRepository {

    public UserRepositoryImpl() { }

    @Override
    protected AbstractDao<DbUser, String> getDao() {
        return daoSession.getDbUserDao();
    }

    @Override
    protected User dbToModel(DbUser dbItem) {
        return ModelMapper.anUser().from(dbItem);
    }

    @Override
    protected DbUser modelToDb(User item) {
        return ModelMapper.aDbUser().from(item);
    }

    @Override
    protected Collection<User> getCollection(LazyList<DbUser> lazyList) {
        return new UserCollection(lazyList);
    }

    /**
     * Returns an open lazy list the caller must close, in database order rather than idList order;
     * ids with no row are absent.
     */
    @Override
    public Collection<User> getWithIdInList(Set<String> idList) {
        LazyList<DbUser> cursor = getDao()
                .queryBuilder()
                .where(DbUserDao.Properties.Id.in(idList))
                .build()
                .listLazyUncached();
        return getCollection(cursor);
    }

}
