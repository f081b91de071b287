/*
 * Exposes lazily loaded song rows as Song models, converting each row through the song mapper on
 * each read.
 */
package com.ixnonex.soundwave.data.collection;

import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.dao.DbSong;
import com.ixnonex.soundwave.mapper.ModelMapper;

import de.greenrobot.dao.query.LazyList;

public class SongCollection extends LazyCollection<Song, DbSong> {

    public SongCollection(LazyList<DbSong> data) {
        super(data);
    }

    @Override
    protected Song dbToModel(DbSong dbSong) {
        return ModelMapper.aSong().from(dbSong);
    }

}
