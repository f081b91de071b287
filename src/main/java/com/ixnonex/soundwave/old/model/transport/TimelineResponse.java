/*
 * Converts a timeline payload into a list of BatchCards, filling in the user of each card's first
 * action from the bundled users list by id.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.card.BatchCard;
import com.ixnonex.soundwave.old.util.Mapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TimelineResponse implements Mappable<List<BatchCard>> {
    private List<TimelineBatchResponse> batchedActivities;
    private List<User> users;

    public List<BatchCard> mapTo() {
        List<BatchCard> b = new ArrayList<BatchCard>();

        // Built once, so every batch takes its users from the same id map.
        Map<String, User> m = Mapping.generateIdMap(users);
        for (TimelineBatchResponse t : batchedActivities) {
            BatchCard card = t.mapTo();

            // Empty batches are dropped. Only the first action of a batch is looked at, so later
            // actions in the batch get no user set here.
            if (card.getActivities().size() > 0) {
                Action a = card.getActivities().get(0);
                // Batches led by a dislike are left out of the result; a dislike never reaches the
                // comment step below either.
                if (ActionType.DISLIKE != a.getActionType()) {
                    a.setUser(m.get(a.getUserId()));
                    b.add(card);
                }

                // For a comment-led batch, the comment's editable form is generated against the
                // user map. This runs after the card was added to b, so it changes the card
                // already in the result.
                if (ActionType.COMMENT == a.getActionType()) {
                    a.getComment().generateEditable(m);
                }
            }
        }

        return b;
    }

    public List<TimelineBatchResponse> getBatchedActivities() {
        return batchedActivities;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setBatchedActivities(List<TimelineBatchResponse> batchedActivities) {
        this.batchedActivities = batchedActivities;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
