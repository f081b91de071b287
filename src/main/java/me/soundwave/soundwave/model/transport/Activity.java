/*
 * Turns one activity-feed entry into an application Action; the entry wraps a nested action
 * transport, its user details and per-song user statistics. mapTo copies the nested action's
 * fields, attaches the user details and merges the statistics into the mapped song through
 * Mapping. It then fills either the comment or the source, depending on the action type. mapSource
 * supplies the source name for play actions.
 */
package me.soundwave.soundwave.model.transport;

import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;
import me.soundwave.soundwave.model.Mappable;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.util.Mapping;

/**
 * REST representation of the Activity, which can be mapped to the application representation.
 */
public class Activity implements Mappable<Action> {

    private ActionTransport action;
    private Long time;
    private User userDetails;
    private UserStatistics userSongStat;

    @Override
    public Action mapTo() {
        // Without a nested action there is nothing to map, so the result is null, and ActivityFeed
        // skips such entries.
        if (action == null) return null;

        Action act = new Action();
        act.setActionSourceUserId(action.getActionSourceUserId());
        act.setActionType(ActionType.fromString(action.getActionType()));
        act.setId(action.getId());
        // The time comes from the nested action, whose getter turns a missing value into 0; this
        // wrapper's own time field is not used here.
        act.setTime(action.getTime());
        act.setUser(userDetails);
        act.setUserId(action.getUserId());

        act.setSong(Mapping.applyStatisticsToSong(action.getSong().mapTo(), userSongStat));

        // Only comment and play actions get extra data; any other type leaves both comment and
        // source unset.
        switch (act.getActionType()) {
            case COMMENT:
                act.setComment(action.getComment().mapTo());
                break;
            case PLAY:
                act.setSource(mapSource());
                break;
        }

        return act;
    }

    /**
     * Maps the source of the action to its name; YouTube sources on the Vevo
     * platform get the platform appended as "YouTube_Vevo".
     * @return Source mapping.
     */
    protected String mapSource() {
        String finalSource = null;
        Source source = action.getSource();
        if (source != null) {
            finalSource = source.getName();
            // Example: name "YouTube" with platform "Vevo" yields "YouTube_Vevo", while any other
            // platform or name is returned unchanged.
            if ("YouTube".equals(finalSource)) {
                String platform = source.getPlatform();
                if ("Vevo".equals(platform)) {
                    finalSource = finalSource + "_" + platform;
                }
            }
        }

        return finalSource;
    }

    public ActionTransport getAction() {
        return action;
    }

    public Long getTime() {
        return time == null ? 0 : time;
    }

    public User getUserDetails() {
        return userDetails;
    }

    public UserStatistics getUserSongStat() {
        return userSongStat;
    }

    public void setAction(ActionTransport action) {
        this.action = action;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setUserDetails(User userDetails) {
        this.userDetails = userDetails;
    }

    public void setUserSongStat(UserStatistics userSongStat) {
        this.userSongStat = userSongStat;
    }
}
