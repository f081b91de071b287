/*
 * Wraps a list of songs as search hits, each hit holding one song transport.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.Song;

import java.util.ArrayList;
import java.util.List;

public class SongSearchCollectionResponse {

    /**
     * A null list returns null; a null song becomes a null hit, not a hit with a null song.
     */
    public static SongSearchCollectionResponse from(List<Song> songs) {
        if (songs== null) {
            return null;
        }
        List<SongSearchResponse> songSearchResponses = new ArrayList<>();
        for (Song song : songs) {
            songSearchResponses.add(SongSearchResponse.from(song));
        }
        SongSearchCollectionResponse response = new SongSearchCollectionResponse();
        response.hits = songSearchResponses;
        return response;
    }

    public List<SongSearchResponse> hits;
}
