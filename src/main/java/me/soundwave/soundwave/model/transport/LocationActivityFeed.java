/*
 * Holds a page of location activity results, each a LocationActivityTransport, and converts the
 * list into LocationPlay models through Mapping.mapList.
 */
package me.soundwave.soundwave.model.transport;

import java.util.List;

import me.soundwave.soundwave.model.LocationPlay;
import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.util.Mapping;

public class LocationActivityFeed implements Mappable<List<LocationPlay>> {

    private List<LocationActivityTransport> results;

    @Override
    public List<LocationPlay> mapTo() {
        return Mapping.mapList(results);
    }

    public List<LocationActivityTransport> getResults() {
        return results;
    }

    public void setResults(List<LocationActivityTransport> results) {
        this.results = results;
    }
}
