package me.soundwave.soundwave.model.transport;

import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.util.Mapping;

/**
 * REST representation of the Chart, which can be mapped to the application representation.
 */
public class ChartEntryTransport implements Mappable<Song> {

    /**
     * locationStatistic is not used by mapTo.
     */
    private LocationStatistic locationStatistic;
    private SongTransport song;
    private UserStatistics userStatistics;

    @Override
    public Song mapTo() {
        // song must be set, because it is mapped before userStatistics is applied to it.
        return Mapping.applyStatisticsToSong(song.mapTo(), userStatistics);
    }

    public LocationStatistic getLocationStatistic() {
        return locationStatistic;
    }

    /**
     * Retrieves the song associated with the ChartEntry.
     * @return Song associated with the ChartEntry
     */
    public SongTransport getSong() {
        return song;
    }

    public UserStatistics getUserStatistics() {
        return userStatistics;
    }

    public void setLocationStatistic(LocationStatistic locationStatistic) {
        this.locationStatistic = locationStatistic;
    }

    /**
     * Sets the song associated with the ChartEntry.
     * @param song Song associated with the ChartEntry.
     */
    public void setSong(SongTransport song) {
        this.song = song;
    }

    public void setUserStatistics(UserStatistics userStatistics) {
        this.userStatistics = userStatistics;
    }
}
