/*
 * Holds recent-play results and converts them with Mapping.mapList into BatchCards. Each
 * RecentPlaysActionTransport builds a card holding a single action.
 */
package me.soundwave.soundwave.model.transport;

import java.util.List;

import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.card.BatchCard;
import me.soundwave.soundwave.util.Mapping;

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
