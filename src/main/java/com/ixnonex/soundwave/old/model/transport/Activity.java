/*
 * Wraps a feed entry, made of an action transport plus user details and per-user song statistics,
 * and turns it into an Action. mapTo copies the core action fields and maps the nested song. It
 * then passes the song to Mapping.applyStatisticsToSong with this entry's statistics and uses the
 * returned song. Last, it fills only the field that the action type calls for: the comment for
 * COMMENT, and for PLAY the source through mapSource.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Comment;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.Source;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.util.Mapping;

public class Activity implements Mappable<Action> {

    private ActionTransport action;

    private Long time;

    private User userDetails;

    private UserStatistics userSongStat;

    /**
     * Returns null when no action is set. The nested action must carry a song, because it is
     * mapped without a null check. The time comes from the nested action's getTime, so a missing
     * value becomes 0.
     */
    @Override
    public Action mapTo() {
        Action mappedAction = null;
        if (action != null) {
            mappedAction = new Action();
            mappedAction.setActionSourceUserId(action.getActionSourceUserId());
            mappedAction.setActionType(ActionType.fromString(action.getActionType()));
            mappedAction.setId(action.getId());
            mappedAction.setTime(action.getTime());
            mappedAction.setUser(userDetails);
            mappedAction.setUserId(action.getUserId());

            Song song = action.getSong().mapTo();
            song = Mapping.applyStatisticsToSong(song, userSongStat);
            mappedAction.setSong(song);

            // Only COMMENT and PLAY add data; every other type leaves the comment and source
            // unset.
            switch (mappedAction.getActionType()) {
                case COMMENT:
                    Comment comment = action.getComment().mapTo();
                    mappedAction.setComment(comment);
                    break;

                case PLAY:
                    mappedAction.setSource(mapSource());
                    break;

                default:
                    break;
            }
        }
        return mappedAction;
    }

    /**
     * Uses the source name, except that a YouTube source on the Vevo platform becomes
     * "YouTube_Vevo"; a YouTube source on any other platform stays "YouTube". Returns null when
     * the action has no source. Needs action to be non-null, which mapTo checks before calling
     * this.
     */
    protected String mapSource() {
        String source = null;
        if (action.getSource() != null) {
            Source transportSource = action.getSource();
            source = transportSource.getName();
            if ("YouTube".equals(source)) {
                String platform = transportSource.getPlatform();
                if ("Vevo".equals(platform)) {
                    source = source + "_" + platform;
                }
            }
        }
        return source;
    }

    public ActionTransport getAction() {
        return action;
    }

    /**
     * A null time reads as 0.
     */
    public Long getTime() {
        return time == null ? 0L : time;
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
