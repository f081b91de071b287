/*
 * Copies a song's id, artist, title, image and clip into a serialized record.
 */
package com.ixnonex.soundwave.api.model;

import com.ixnonex.soundwave.core.model.Song;

public class SongTransport {
    /**
     * A null song returns null; the image goes to imageURL and the clip to clipURL.
     */
    public static SongTransport from(Song song) {
        if (song == null) {
            return null;
        }
        SongTransport songTransport = new SongTransport();
        songTransport.id = song.getId();
        songTransport.artist = song.getArtist();
        songTransport.title = song.getTitle();
        songTransport.imageURL = song.getImage();
        songTransport.clipURL = song.getClip();
        return songTransport;
    }

    public String id;
    public String artist;
    public String title;
    public String imageURL;
    /**
     * Not set by from; it stays null unless assigned directly.
     */
    public String imageURL_200;
    public String clipURL;
}
