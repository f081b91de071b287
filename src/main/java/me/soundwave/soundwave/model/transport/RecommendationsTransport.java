/*
 * Holds recommendation lists that are already model objects. mapTo returns the same results list
 * unchanged, null included, so no conversion happens.
 */
package me.soundwave.soundwave.model.transport;

import java.util.List;

import com.ixnonex.soundwave.old.model.Mappable;
import me.soundwave.soundwave.model.RecommendationList;

public class RecommendationsTransport implements Mappable<List<RecommendationList>> {

    private List<RecommendationList> results;

    @Override
    public List<RecommendationList> mapTo() {
        return results;
    }

    public List<RecommendationList> getResults() {
        return results;
    }

    public void setResults(List<RecommendationList> results) {
        this.results = results;
    }
}
