/*
 * Turns a page of feed results into a list of Actions. Each Activity is mapped on its own, and
 * entries whose mapping gives null are dropped. Comment actions get their editable text generated
 * against one map, built from the user summaries that come with the page.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Comment;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.util.Mapping;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Used for populating the activity feed transport object.
 * 
 */
public class ActivityFeed implements Mappable<List<Action>> {

    private List<Activity> results;

    private List<User> userSummaries;

    /**
     * Returns an empty list, never null, when results is missing. The user map is built once
     * before the loop, so every comment in the page resolves against the same summaries.
     */
    @Override
    public List<Action> mapTo() {
        List<Action> mappedList = new ArrayList<Action>();
        if (results != null) {
            Lg.d(this, "User Summaries: " + userSummaries);
            Map<String, User> users = Mapping.generateIdMap(userSummaries);
            for (Activity activity : results) {
                Action action = activity.mapTo();
                if (action != null) {
                    if (action.getActionType() == ActionType.COMMENT) {
                        Lg.d(this, "generating editable: " + users);
                        Comment comment = action.getComment();
                        comment.generateEditable(users);
                    }
                    mappedList.add(action);
                }
            }
        }
        return mappedList;
    }

    public List<Activity> getResults() {
        return results;
    }

    public List<User> getUserSummaries() {
        return userSummaries;
    }

    public void setResults(List<Activity> results) {
        this.results = results;
    }

    public void setUserSummaries(List<User> userSummaries) {
        this.userSummaries = userSummaries;
    }

}
