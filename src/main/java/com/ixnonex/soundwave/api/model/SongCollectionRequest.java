/*
 * Reduces a list of songs to a request body holding their ids in the same order.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.Song;

import java.util.ArrayList;
import java.util.List;

public class SongCollectionRequest {

    /**
     * A null list returns null; unlike the response converters, a null element would throw when
     * its id is read.
     */
    public static SongCollectionRequest from(List<Song> songs) {
        if (songs == null) {
            return null;
        }
        List<String> songIds = new ArrayList<>();
        for (Song song : songs) {
            songIds.add(song.getId());
        }
        SongCollectionRequest response = new SongCollectionRequest();
        response.songIds = songIds;
        return response;
    }

    public List<String> songIds;
}
