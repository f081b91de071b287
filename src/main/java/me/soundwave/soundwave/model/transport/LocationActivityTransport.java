/*
 * Represents one play of a song at a location and maps it to a LocationPlay. mapTo first converts
 * the song and applies the user statistics to that song through Mapping.applyStatisticsToSong.
 * Only after that does it place the song, location and time on the play. LocationActivityFeed
 * holds a list of these.
 */
package me.soundwave.soundwave.model.transport;

import me.soundwave.soundwave.model.Location;
import me.soundwave.soundwave.model.LocationPlay;
import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.util.Mapping;

public class LocationActivityTransport implements Mappable<LocationPlay> {

    private Location location;
    private Long time;
    private UserStatistics userStatistics;
    private SongTransport song;

    @Override
    public LocationPlay mapTo() {
        // Requires a non-null song, or the call throws. The statistics are applied before the song
        // is attached, so the LocationPlay receives the adjusted song.
        final Song mappedSong = song.mapTo();
        Mapping.applyStatisticsToSong(mappedSong, this.userStatistics);
        LocationPlay locationPlay = new LocationPlay();
        locationPlay.setLocation(location);
        locationPlay.setSong(mappedSong);
        // Time is passed as the boxed Long and may be null.
        locationPlay.setTime(time);
        return locationPlay;
    }

    public Location getLocation() {
        return location;
    }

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
