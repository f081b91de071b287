/*
 * Records one playback of a track: title, album, artist and an optional genre in a string map,
 * plus location, user, source and a millisecond timestamp. One constructor takes the track fields
 * and source name from an Intent's string extras and stamps the current time. The other
 * constructor takes every value directly. Location, user and genre can be set afterwards, and
 * toString copes with song or location being absent.
 */
package com.ixnonex.soundwave.old.model;

import android.content.Intent;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class SongPlay {
    /**
     * transient keeps it out of Java serialization and, by default, out of Gson output, so it
     * exists only in memory.
     */
    private transient String localId;
    private Map<String, String> song;
    private Location location;
    private Source source;
    private String userId;
    private long time;

    public SongPlay(Intent intent) {
        // A missing extra becomes null, and HashMap accepts null values, so absent fields sit in
        // the map as nulls.
        localId = intent.getStringExtra("soundwaveSongId");
        song = new HashMap<>();
        song.put("title", intent.getStringExtra("track"));
        song.put("album", intent.getStringExtra("album"));
        song.put("artist", intent.getStringExtra("artist"));
        // Wall-clock milliseconds since the epoch, taken at construction rather than when the
        // Intent was sent.
        time = Calendar.getInstance().getTimeInMillis();
        String source = intent.getStringExtra("source");
        // source stays null when the extra is absent. The second constructor instead always builds
        // a Source, even from a null name.
        if (source != null)
            this.source = new Source(source);
    }

    public SongPlay(String localId, String title, String album, String artist, String genre,
                    Location location, String userId, String source, long time) {
        this.localId = localId;
        this.song = new HashMap<>();
        this.song.put("title", title);
        this.song.put("album", album);
        this.song.put("artist", artist);
        this.song.put("genre", genre);
        this.location = location;
        this.userId = userId;
        this.source = new Source(source);
        this.time = time;
    }

    public String getLocalId() { return localId; }
    public Map<String, String> getSong() { return song; }
    public Location getLocation() { return location; }
    public String getUserId() { return userId; }
    public Source getSource() { return source; }
    public long getTime() { return time; }

    /**
     * A null genre is ignored, so it cannot clear a genre already stored.
     */
    public void setGenre(String genre) {
        if (song != null && genre != null) {
            song.put("genre", genre);
        }
    }
    public void setLocation(Location location) { this.location = location; }
    public void setUserId(String userId) { this.userId = userId; }

    /**
     * Both constructors assign a map, so this is true for any instance built by them.
     */
    public boolean isValidPlay() {
        return song != null;
    }

    @Override
    public String toString() {
        String ret = "";
        ret += "== SONG PLAY ==\n";
        ret += String.format("Song ID: %s\n", localId);

        // If song is null, the first get throws and only "No song set" is appended for this block.
        try {
            ret += String.format("Title: %s\n", song.get("title"));
            ret += String.format("Album: %s\n", song.get("album"));
            ret += String.format("Artist: %s\n", song.get("artist"));
            if (song.get("genre") != null) {
                ret += String.format("Genre: %s\n", song.get("genre"));
            }
        } catch (Exception ex) {
            ret += "No song set\n";
        }

        // A null location throws before any coordinate is appended, leaving only "No location
        // set".
        try {
            ret += String.format("Latitude: %f\n", location.getLat());
            ret += String.format("Longitude: %f\n", location.getLon());
        } catch (Exception ex) {
            ret += "No location set\n";
        }
        ret += String.format("UserId: %s\n", userId);
        // source is null-checked explicitly instead of through a try block.
        ret += String.format("Source: %s\n", source == null ? null : source.getName());
        ret += String.format("Time: %d\n", time);
        ret += "===============\n";
        return ret;
    }
}
