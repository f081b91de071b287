/*
 * Maps one entry of the location activity feed to a LocationPlay. It converts the song transport
 * and stores it on a new LocationPlay together with the entry's location and play time.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.Location;
import com.ixnonex.soundwave.old.model.LocationPlay;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.util.Mapping;

/**
 * Transport object that is used to load location feed.
 * 
 */
public class LocationActivityTransport implements Mappable<LocationPlay> {

    private Location location;

    private Long time;

    private SongTransport song;

    private UserStatistics userStatistics;

    /**
     * Needs song to be set, since it is mapped without a null check. Time is passed on as it is,
     * unlike the getters elsewhere in this package that default to 0, so a missing time stays null
     * on the LocationPlay.
     */
    @Override
    public LocationPlay mapTo() {
        Song mappedSong = song.mapTo();

        Mapping.applyStatisticsToSong(mappedSong, userStatistics);

        LocationPlay entry = new LocationPlay();
        entry.setLocation(location);
        entry.setSong(mappedSong);
        entry.setTime(time);

        return entry;
    }

    public Location getLocation() {
        return location;
    }

    /**
     * Returns the raw value, which may be null.
     */
    public Long getTime() {
        return time;
    }

    public SongTransport getSong() {
        return song;
    }

    public UserStatistics getUserStatistics() {
        return userStatistics;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setSong(SongTransport song) {
        this.song = song;
    }

    public void setUserStatistics(UserStatistics userStatistics) {
        this.userStatistics = userStatistics;
    }

}
