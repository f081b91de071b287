package me.soundwave.soundwave.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Comment;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;

/**
 * A feed card for one user activity of an ActionType kind, carrying the song, user and comment it
 * concerns.
 */
public class Action extends Card {
    private String id;
    private ActionType actionType;
    private long time;
    private String source;
    private String actionSourceUserId;

    private String userId;
    private User user;
    private Song song;
    private Comment comment;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        // ActionType goes through Java serialization, and the creator casts it back.
        dest.writeSerializable(actionType);
        dest.writeLong(time);
        dest.writeString(source);
        // Nested parcelables may be null. readParcelable then returns null for them on the reading
        // side.
        dest.writeParcelable(song, flags);
        dest.writeParcelable(user, flags);
        dest.writeParcelable(comment, flags);
        dest.writeString(actionSourceUserId);
        dest.writeString(userId);
    }

    @Override
    public String getId() {
        return id;
    }

    /**
     * @return the actionType
     */
    public ActionType getActionType() {
        return actionType;
    }

    /**
     * @return the song
     */
    public Song getSong() {
        return song;
    }

    /**
     * @return the user
     */
    public User getUser() {
        return user;
    }

    /**
     * @return the time
     */
    public long getTime() {
        return time;
    }

    /**
     * @return the source
     */
    public String getSource() {
        return source;
    }

    /**
     * @return the comment
     */
    public Comment getComment() {
        return comment;
    }

    /**
     * @return the actionSourceUserId
     */
    public String getActionSourceUserId() {
        return actionSourceUserId;
    }

    /**
     * @param id the id to set
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @param actionType the actionType to set
     */
    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    /**
     * @param song the song to set
     */
    public void setSong(Song song) {
        this.song = song;
    }

    /**
     * @param user the user to set
     */
    public void setUser(User user) {
        this.user = user;
    }

    /**
     * @param time the time to set
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * @param source the source to set
     */
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * @param comment the comment to set
     */
    public void setComment(Comment comment) {
        this.comment = comment;
    }

    /**
     * @param actionSourceUserId the actionSourceUserId to set
     */
    public void setActionSourceUserId(String actionSourceUserId) {
        this.actionSourceUserId = actionSourceUserId;
    }

    /**
     * @return the userId
     */
    public String getUserId() {
        return userId;
    }

    /**
     * @param userId the userId to set
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Android uses this to rebuild an Action from a Parcel. See ActionCreator for the matching
     * read order.
     */
    public static final Parcelable.Creator<Action> CREATOR = new ActionCreator();
}
