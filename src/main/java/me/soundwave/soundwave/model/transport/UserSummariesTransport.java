/*
 * Wraps a list of user summaries. mapTo returns the stored list itself rather than a copy, so a
 * null list stays null and changes to the result show in this transport.
 */
package me.soundwave.soundwave.model.transport;

import java.util.List;

import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.User;

/**
 * Transport object for a list of {@link me.soundwave.soundwave.model.User} summaries
 */
public class UserSummariesTransport implements Mappable<List<User>> {

    private List<User> summaries;

    /**
     * {@inheritDoc}
     */
    @Override
    public List<User> mapTo() {
        return summaries;
    }

    public List<User> getSummaries() {
        return summaries;
    }

    public void setSummaries(List<User> summaries) {
        this.summaries = summaries;
    }

}
