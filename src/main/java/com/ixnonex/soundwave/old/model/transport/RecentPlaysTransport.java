/*
 * Maps the recent plays response to a list of BatchCards by passing the result list to
 * Mapping.mapList; each RecentPlaysActionTransport builds a single-activity card.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.card.BatchCard;
import com.ixnonex.soundwave.old.util.Mapping;

import java.util.List;

public class RecentPlaysTransport implements Mappable<List<BatchCard>> {

    private List<RecentPlaysActionTransport> results;

    @Override
    public List<BatchCard> mapTo() {
        return Mapping.mapList(results);
    }

    public List<RecentPlaysActionTransport> getResults() {
        return results;
    }

    public void setResults(List<RecentPlaysActionTransport> results) {
        this.results = results;
    }

}
