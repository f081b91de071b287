package me.soundwave.soundwave.model.transport;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;
import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.util.Mapping;

/**
 * Activity feed from the API, which can be mapped for usage with the application.
 */
public class ActivityFeed implements Mappable<List<Action>> {

    private List<Activity> results;
    private List<User> userSummaries;

    @Override
    public List<Action> mapTo() {
        // Never returns null. Missing results give an empty list, and activities that map to null
        // are dropped. Feed order is kept.
        List<Action> activities = new ArrayList<Action>();

        if (results != null) {
            Lg.d(this, "User Summaries: " + userSummaries);
            // Built once from userSummaries and shared by every comment action in this feed.
            Map sources = Mapping.generateIdMap(userSummaries);
            for (Activity resource : results) {
                Action action = resource.mapTo();
                if (action != null) {
                    // Only comment actions have a comment set by Activity.mapTo, so only they get
                    // an editable generated.
                    if (action.getActionType() == ActionType.COMMENT) {
                        Lg.d(this, "generating editable: " + sources);
                        action.getComment().generateEditable(sources);
                    }
                    activities.add(action);
                }
            }
        }

        return activities;
    }

    /**
     * Retrieves the list of activities on the activity page.
     * @return The list of activities on the activity page.
     */
    public List<Activity> getResults() {
        return results;
    }


    /**
     * Retrieves the user's friend summaries.
     * @return User's friend summaries.
     */
    public List<User> getUserSummaries() {
        return userSummaries;
    }

    /**
     * Sets the list of activities on the activity page.
     * @param results List of activities on the activity page.
     */
    public void setResults(List<Activity> results) {
        this.results = results;
    }

    /**
     * Sets the list of user's friend summaries.
     * @param userSummaries The list of user's friend summaries.
     */
    public void setUserSummaries(List<User> userSummaries) {
        this.userSummaries = userSummaries;
    }
}
