/*
 * Stores songs in the local greenDAO database, converting between DbSong rows and Song models with
 * ModelMapper. Lazy results are wrapped in SongCollection for the shared GenericRepository
 * operations.
 */
package com.ixnonex.soundwave.data.repository;

import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.dao.DbSong;
import com.ixnonex.soundwave.dao.DbSongDao;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.collection.SongCollection;
import com.ixnonex.soundwave.mapper.ModelMapper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.LazyList;

import java.util.Set;

public class SongRepositoryImpl extends
        GenericRepository<Song, DbSong> implements SongRepository {

    @Override
    protected AbstractDao<DbSong, String> getDao() {
        return daoSession.getDbSongDao();
    }

    @Override
    protected Song dbToModel(DbSong dbItem) {
        return ModelMapper.aSong().from(dbItem);
    }

    @Override
    protected DbSong modelToDb(Song item) {
        return ModelMapper.aDbSong().from(item);
    }

    @Override
    protected Collection<Song> getCollection(LazyList<DbSong> lazyList) {
        return new SongCollection(lazyList);
    }

    /**
     * Returns an open lazy list the caller must close, in database order rather than idList order;
     * ids with no row are absent.
     */
    @Override
    public Collection<Song> getWithIdInList(Set<String> idList) {
        LazyList<DbSong> cursor = getDao()
                .queryBuilder()
                .where(DbSongDao.Properties.Id.in(idList))
                .build()
                .listLazyUncached();
        return getCollection(cursor);
    }
}
