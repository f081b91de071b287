package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.Mappable;

import java.util.List;

/**
 * A page of cards of one type, as the list endpoints return it.
 */
public class CardListTransport<T> implements Mappable<List<T>> {

    private List<T> results;

    /**
     * Returns the same list as getResults, with no copy.
     */
    @Override
    public List<T> mapTo() {
        return results;
    }

    public List<T> getResults() {
        return results;
    }

    public void setResults(List<T> results) {
        this.results = results;
    }
}
