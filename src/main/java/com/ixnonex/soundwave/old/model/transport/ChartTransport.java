/*
 * Holds a chart response, a day count and its entries, and maps it to a list of Songs by passing
 * the entry list to Mapping.mapList. Each entry is a ChartEntryTransport, which can itself be
 * mapped to a Song.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.util.Mapping;

import java.util.List;

/**
 * Represents the incoming chart object
 * 
 */
public class ChartTransport implements Mappable<List<Song>> {

    private Integer days;

    private List<ChartEntryTransport> results;

    @Override
    public List<Song> mapTo() {
        return Mapping.mapList(results);
    }

    public Integer getDays() {
        return days;
    }

    public List<ChartEntryTransport> getResults() {
        return results;
    }

    public void setDays(Integer days) {
        this.days = days;
    }

    public void setResults(List<ChartEntryTransport> results) {
        this.results = results;
    }

}
