/*
 * Converts a list of songs into a list of song transports, one per song in the same order.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.Song;

import java.util.ArrayList;
import java.util.List;

public class SongCollectionResponse {

    /**
     * A null list returns null; null songs become null entries, because SongTransport.from returns
     * null for them.
     */
    public static SongCollectionResponse from(List<Song> songs) {
        if (songs == null) {
            return null;
        }
        List<SongTransport> songTransports = new ArrayList<>();
        for (Song song : songs) {
            songTransports.add(SongTransport.from(song));
        }
        SongCollectionResponse response = new SongCollectionResponse();
        response.songs = songTransports;
        return response;
    }

    public List<SongTransport> songs;
}
