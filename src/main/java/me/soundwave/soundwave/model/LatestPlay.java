package me.soundwave.soundwave.model;

import com.ixnonex.soundwave.old.model.Song;

/**
 * A song card for a recent play at a location, with the time of the play.
 */
public class LatestPlay extends Song {

    private long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
