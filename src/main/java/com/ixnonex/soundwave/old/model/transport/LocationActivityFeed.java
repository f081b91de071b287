package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.LocationPlay;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.util.Mapping;

import java.util.List;

/**
 * Model class that loosely models the json object that represents the location
 * activity feed.
 * 
 */
public class LocationActivityFeed implements Mappable<List<LocationPlay>> {

    private List<LocationActivityTransport> results;

    /**
     * Each result becomes a LocationPlay through LocationActivityTransport.mapTo, which needs a
     * song on every entry.
     */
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
