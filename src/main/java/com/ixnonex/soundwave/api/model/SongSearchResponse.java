/*
 * One search hit wrapping a single song transport.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.Song;

public class SongSearchResponse {

    /**
     * A null song returns null rather than an empty hit.
     */
    public static SongSearchResponse from(Song song) {
        if (song == null) {
            return null;
        }
        SongSearchResponse response = new SongSearchResponse();
        response.song = SongTransport.from(song);
        return response;
    }

    public SongTransport song;
}
