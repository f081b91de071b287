/*
 * Turns a timeline payload of batches plus the users they mention into the BatchCards to show.
 * Each batch is mapped on its own. Its first action then decides whether the card is kept, and
 * gets user and comment data resolved from an id map built from users.
 */
package me.soundwave.soundwave.model.transport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;
import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.card.BatchCard;
import me.soundwave.soundwave.util.Mapping;

/**
 * Transport object for a list of {@link me.soundwave.soundwave.model.card.BatchCard}s in a user timeline
 */
public class TimelineResponse implements Mappable<List<BatchCard>> {

    private List<TimelineBatchResponse> batchedActivities;
    private List<User> users;

    /**
     * {@inheritDoc}
     */
    @Override
    public List<BatchCard> mapTo() {
        List<BatchCard> cards = new ArrayList<>();
        Map<String, User> users = Mapping.generateIdMap(this.users);
        // Output keeps input order. Example: batches whose first actions are LIKE, DISLIKE and
        // COMMENT, plus one empty batch, give two cards. The empty batch fails the size check, and
        // the dislike card is dropped.
        for (TimelineBatchResponse r : batchedActivities) {
            BatchCard card = r.mapTo();

            if (card.getActivities().size() > 0) {
                Action action = card.getActivities().get(0);
                // Dislikes are left out of the timeline
                if (ActionType.DISLIKE != action.getActionType()) {
                    // Only the first action of a kept card gets its User set from the id map;
                    // later actions in the same batch are not touched here.
                    action.setUser(users.get(action.getUserId()));
                    cards.add(card);
                }
                if (ActionType.COMMENT == action.getActionType()) {
                    action.getComment().generateEditable(users);
                }
            }
        }
        return cards;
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
