/*
 * Maps one recent-play entry to a BatchCard that holds exactly one activity. The nested action is
 * converted through ActionTransport.mapTo, and the user details are attached to it.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.card.BatchCard;

import java.util.ArrayList;
import java.util.List;

public class RecentPlaysActionTransport implements Mappable<BatchCard> {

    private ActionTransport action;

    private User userDetails;

    /**
     * Needs action to be set. A new single-element list is created on each call, so each card owns
     * its own list.
     */
    @Override
    public BatchCard mapTo() {
        Action mappedAction = action.mapTo();
        mappedAction.setUser(userDetails);
        List<Action> actions = new ArrayList<Action>();
        actions.add(mappedAction);

        BatchCard card = new BatchCard();
        card.setActivities(actions);
        return card;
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
