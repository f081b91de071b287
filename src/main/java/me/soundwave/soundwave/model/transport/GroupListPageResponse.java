/*
 * Holds one page of groups together with the user transports returned alongside them; it does no
 * mapping of its own.
 */
package me.soundwave.soundwave.model.transport;

import java.util.List;

import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.transport.UserTransport;

/**
 * Object to outline the response body when a groups page is requested.
 */
public class GroupListPageResponse {

    private List<Group> results;
    /**
     * Kept as raw transports, and nothing here links them to the groups.
     */
    private List<UserTransport> users;

    public List<Group> getResults() {
        return results;
    }

    public List<UserTransport> getUsers() {
        return users;
    }

    public void setResults(List<Group> results) {
        this.results = results;
    }

    public void setUsers(List<UserTransport> users) {
        this.users = users;
    }
}
