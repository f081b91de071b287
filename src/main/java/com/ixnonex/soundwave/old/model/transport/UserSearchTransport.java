package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.User;

import java.util.List;

/**
 * A page of user search suggestions and whether the search is complete.
 */
public class UserSearchTransport implements Mappable<List<User>> {

    private List<User> results;

    private boolean complete;

    @Override
    public List<User> mapTo() {
        return results;
    }

    public List<User> getResults() {
        return results;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setResults(List<User> results) {
        this.results = results;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
