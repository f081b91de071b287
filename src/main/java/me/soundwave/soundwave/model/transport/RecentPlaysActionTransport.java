/*
 * Pairs one action with the user who made it. mapTo turns the pair into a BatchCard whose activity
 * list holds just that action. RecentPlaysTransport holds a list of these.
 */
package me.soundwave.soundwave.model.transport;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.card.BatchCard;

public class RecentPlaysActionTransport implements Mappable<BatchCard> {

    private ActionTransport action;
    private User userDetails;

    @Override
    public BatchCard mapTo() {
        // Requires a non-null action. The converted action gets userDetails attached before it is
        // put into the single-element list.
        final Action action = this.action.mapTo();
        action.setUser(userDetails);
        List<Action> actions = new ArrayList<>();
        actions.add(action);
        BatchCard batchCard = new BatchCard();
        batchCard.setActivities(actions);
        return batchCard;
    }

    public ActionTransport getAction() {
        return action;
    }

    public User getUserDetails() {
        return userDetails;
    }

    public void setAction(ActionTransport action) {
        this.action = action;
    }

    public void setUserDetails(User userDetails) {
        this.userDetails = userDetails;
    }
}
