/*
 * Carries one action in its wire form and turns it into an Action through mapTo, which calls mapTo
 * on the nested comment and song transports when they are present. Two static factories build the
 * outgoing forms, one for posting a comment and one for saving a song for later, and each fills
 * only the fields that its request needs. The time getters turn a missing value into zero, so
 * callers get 0 rather than null.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Mappable;
import com.ixnonex.soundwave.old.model.Source;
import com.ixnonex.soundwave.old.model.card.Action;

public class ActionTransport implements Mappable<Action> {

    private String actionSourceUserId;

    private String actionType;

    private CommentTransport comment;

    private Long createTime;

    private String id;

    private SongTransport song;

    private String songId;

    private Source source;

    private Long time;

    private String userId;

    /**
     * Copies the fields across one by one. A missing comment or song stays null rather than being
     * mapped. The source is reduced to its name alone, with no platform suffix. Time goes through
     * getTime, so a missing value becomes 0.
     */
    @Override
    public Action mapTo() {
        Action action = new Action();
        action.setActionSourceUserId(actionSourceUserId);
        action.setActionType(ActionType.fromString(actionType));
        action.setComment(comment == null ? null : comment.mapTo());
        action.setId(id);
        action.setSong(song == null ? null : song.mapTo());
        action.setSource(source != null ? source.getName() : null);
        action.setTime(getTime());
        action.setUserId(userId);
        return action;
    }

    /**
     * Returns null when the action or its comment is missing. Otherwise only the comment body and
     * the action source user id are copied, and the id, song, type and time stay unset.
     */
    public static ActionTransport createForCommentPost(Action action) {
        ActionTransport transport = null;
        if (action != null && action.getComment() != null) {
            CommentTransport commentTransport = new CommentTransport();
            commentTransport.setBody(action.getComment().getBody());

            transport = new ActionTransport();
            transport.setComment(commentTransport);
            transport.setActionSourceUserId(action.getActionSourceUserId());
        }
        return transport;
    }

    /**
     * Builds a transport with only the song id set; every other field stays null.
     */
    public static ActionTransport createForSaveForLater(String songId) {
        ActionTransport transport = new ActionTransport();
        transport.setSongId(songId);
        return transport;
    }

    public CommentTransport getComment() {
        return comment;
    }

    /**
     * A null createTime reads as 0, so a payload without a createTime gives 0L.
     */
    public Long getCreateTime() {
        return createTime == null ? 0L : createTime;
    }

    /**
     * A null time reads as 0, the same value that mapTo passes on to the Action.
     */
    public Long getTime() {
        return time == null ? 0L : time;
    }

    public SongTransport getSong() {
        return song;
    }

    public Source getSource() {
        return source;
    }

    public String getActionSourceUserId() {
        return actionSourceUserId;
    }

    public String getActionType() {
        return actionType;
    }

    public String getId() {
        return id;
    }

    public String getSongId() {
        return songId;
    }

    public String getUserId() {
        return userId;
    }

    public void setComment(CommentTransport comment) {
        this.comment = comment;
    }

    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public void setSong(SongTransport song) {
        this.song = song;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public void setActionSourceUserId(String actionSourceUserId) {
        this.actionSourceUserId = actionSourceUserId;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSongId(String songId) {
        this.songId = songId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

}
