/*
 * Maps one chart entry to a Song. The song transport is converted, then passed with the entry's
 * user statistics to Mapping.applyStatisticsToSong, and the returned song becomes the result.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.util.Mapping;

/**
 * Represents a single entry on a Chart
 * 
 */
public class ChartEntryTransport implements Mappable<Song> {

    private LocationStatistic locationStatistic;

    private SongTransport song;

    private UserStatistics userStatistics;

    /**
     * Needs song to be set, since it is mapped without a null check. The user statistics are
     * handed to Mapping as they arrived, even when null.
     */
    @Override
    public Song mapTo() {
        Song mappedSong = song.mapTo();
        mappedSong = Mapping.applyStatisticsToSong(mappedSong, userStatistics);
        return mappedSong;
    }

    public LocationStatistic getLocationStatistic() {
        return locationStatistic;
    }

    public SongTransport getSong() {
        return song;
    }

    public UserStatistics getUserStatistics() {
        return userStatistics;
    }

    public void setLocationStatistic(LocationStatistic locationStatistic) {
        this.locationStatistic = locationStatistic;
    }

    public void setSong(SongTransport song) {
        this.song = song;
    }

    public void setUserStatistics(UserStatistics userStatistics) {
        this.userStatistics = userStatistics;
    }

}
