/*
 * Carries a list of user summaries. mapTo returns that same list object, so a null list stays null
 * and changes to the list show through.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.User;

import java.util.List;

public class UserSummariesTransport implements Mappable<List<User>> {
    private List<User> summaries;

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
