/*
 * Copies a core song's id, artist, title, image and clip into a new database song, or returns null
 * for null.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.dao.DbSong;

public class DbSongMapper {

    public DbSongMapper() {
    }

    public DbSong from(Song song) {
        if (song == null) {
            return null;
        }

        DbSong dbSong = new DbSong();

        dbSong.setId(song.getId());
        dbSong.setArtist(song.getArtist());
        dbSong.setTitle(song.getTitle());
        dbSong.setImage(song.getImage());
        dbSong.setClip(song.getClip());

        return dbSong;
    }

}
