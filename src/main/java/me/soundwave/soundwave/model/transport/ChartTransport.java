package me.soundwave.soundwave.model.transport;

import java.util.List;

import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.util.Mapping;

/**
 * Charts from the API, which can be mapped for usage with the application.
 */
public class ChartTransport implements Mappable<List<Song>> {

    /**
     * days is not part of the mapped result. Only the entries are mapped, each through
     * ChartEntryTransport.mapTo.
     */
    private Integer days;
    private List<ChartEntryTransport> results;

    @Override
    public List<Song> mapTo() {
        return Mapping.mapList(results);
    }

    /**
     * Retrieves the days of the week the ChartEntry was registered.
     * @return Days of the week the ChartEntry was registered.
     */
    public Integer getDays() {
        return days;
    }

    /**
     * Retrieves the entries that belong to the Chart.
     * @return Entries that belong to the Chart.
     */
    public List<ChartEntryTransport> getResults() {
        return results;
    }

    /**
     * Sets the days of the week the ChartEntry was registered.
     * @param days Days of the week the ChartEntry was registered.
     */
    public void setDays(Integer days) {
        this.days = days;
    }

    /**
     * Sets the entries that belong to the Chart.
     * @param results The entries that belong to the Chart.
     */
    public void setResults(List<ChartEntryTransport> results) {
        this.results = results;
    }
}
