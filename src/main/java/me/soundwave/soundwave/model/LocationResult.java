/*
 * Pairs one location with the latest play linked to it, as a plain mutable holder. Both fields
 * stay null until their setters are called.
 */
package me.soundwave.soundwave.model;

import com.ixnonex.soundwave.old.model.Location;

public class LocationResult {

    private Location location;

    private LatestPlay song;

    public LatestPlay getSong() {
        return song;
    }

    public Location getLocation() {
        return location;
    }

    public void setSong(LatestPlay song) {
        this.song = song;
    }

    public void setLocation(Location location) {
        this.location = location;
    }
}
