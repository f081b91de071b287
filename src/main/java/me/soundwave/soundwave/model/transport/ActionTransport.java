package me.soundwave.soundwave.model.transport;

import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;
import me.soundwave.soundwave.model.Mappable;

/**
 * REST representation of the Action entity, which can be mapped to the application representation.
 */
public class ActionTransport implements Mappable<Action> {

    /**
     * createTime and songId are never copied by mapTo. They are only carried in request bodies.
     */
    private String id;
    private String actionSourceUserId;
    private String actionType;
    private CommentTransport comment;
    private Long createTime;
    private Long time;
    private SongTransport song;
    private Source source;
    private String songId;
    private String userId;

    @Override
    public Action mapTo() {
        // Absent comment, song or source map to null rather than failing. The time falls back to 0
        // through getTime. Only the source name is kept, not its platform.
        Action action = new Action();
        action.setActionSourceUserId(actionSourceUserId);
        action.setActionType(ActionType.fromString(actionType));
        action.setComment(comment == null ? null : comment.mapTo());
        action.setId(id);
        action.setSong(song == null ? null : song.mapTo());
        action.setSource(source == null ? null : source.getName());
        action.setTime(getTime());
        action.setUserId(userId);
        return action;
    }

    /**
     * Returns null when there is no action or the action has no comment. Only the comment body and
     * the source user id are sent. Tags, ids and the song are left unset.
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
     * Request body for a save-for-later action. Only songId is set.
     */
    public static ActionTransport createForSaveForLater(String songId) {
        ActionTransport transport = new ActionTransport();
        transport.setSongId(songId);
        return transport;
    }

    /**
     * Retrieves the comment associated with the Action entity.
     * @return Comment associated with the Action entity.
     */
    public CommentTransport getComment() {
        return comment;
    }

    /**
     * Retrieves the timestamp when the Action was created.
     * @return Timestamp when the Action was created.
     */
    public Long getCreateTime() {
        // Never returns null. A missing value becomes 0.
        return createTime == null ? 0 : createTime;
    }

    /**
     * Retrieves the timestamp when the action actually occurred.
     * @return Timestamp when the action actually occurred.
     */
    public Long getTime() {
        // Never returns null. A missing value becomes 0, and mapTo relies on this.
        return time == null ? 0 : time;
    }

    /**
     * Retrieves the target song associated with the Action entity.
     * @return Target song associated with the Action entity.
     */
    public SongTransport getSong() {
        return song;
    }

    /**
     * Retrieves the source associated with the Action entity.
     * @return Source associated with the Action entity.
     */
    public Source getSource() {
        return source;
    }

    /**
     * Retrieves the source user id for the Action entity.
     * @return The source user id for the Action entity.
     */
    public String getActionSourceUserId() {
        return actionSourceUserId;
    }

    /**
     * Retrives the type of action (e.g. comment) for the Action entity.
     * @return The type of action for the Action entity.
     */
    public String getActionType() {
        return actionType;
    }

    /**
     * Retrieves the id of the Action entity.
     * @return The id of the Action entity.
     */
    public String getId() {
        return id;
    }

    /**
     * Retrieves the id of the target song that Action is associated to (for save for later).
     * @return The id of the target song that Action is associated to.
     */
    public String getSongId() {
        return songId;
    }

    /**
     * Retrieves the original source user that created Action entity.
     * @return Original source user that created Action entity.
     */
    public String getUserId() {
        return userId;
    }

    /**
     * Sets the comment associated with the Action entity.
     * @param comment The comment associated with the Action entity.
     *
     */
    public void setComment(CommentTransport comment) {
        this.comment = comment;
    }

    /**
     * Sets the timestamp when the Action was created.
     * @param createTime The timestamp when the Action was created.
     */
    public void setCreateTime(Long createTime) {
        this.createTime = createTime;
    }

    /**
     * Sets the timestamp when the action actually occurred.
     * @param time  The timestamp when the action actually occurred.
     */
    public void setTime(Long time) {
        this.time = time;
    }

    /**
     * Sets the target song that Action is associated to.
     * @param song The target song that Action is associated to.
     */
    public void setSong(SongTransport song) {
        this.song = song;
    }

    /**
     * Sets the source associated with the Action entity.
     * @param source The source associated with the Action entity.
     */
    public void setSource(Source source) {
        this.source = source;
    }

    /**
     * Sets the source user id for the Action entity.
     * @param actionSourceUserId The source user id for the Action entity.
     */
    public void setActionSourceUserId(String actionSourceUserId) {
        this.actionSourceUserId = actionSourceUserId;
    }

    /**
     * Sets the type of the action for the Action entity.
     * @param actionType Type of action for the Action entity.
     */
    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * Sets the id of the Action entity.
     * @param id Id of the Action entity.
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * Sets the id of the target song that Action is associated with.
     * @param songId The target song id that Action is associated with.
     */
    public void setSongId(String songId) {
        this.songId = songId;
    }

    /**
     * Sets the original source user that created Action entity.
     * @param userId The original source user that created Action entity.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
