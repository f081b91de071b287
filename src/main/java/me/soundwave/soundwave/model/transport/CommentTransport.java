package me.soundwave.soundwave.model.transport;

import java.util.List;

import me.soundwave.soundwave.model.Comment;
import me.soundwave.soundwave.model.Mappable;

/**
 * REST representation of the Comment entity, which can be mapped to the application representation.
 */
public class CommentTransport implements Mappable<Comment> {

    private String body;
    private List<String> tags;
    private List<String> userIds;

    @Override
    public Comment mapTo() {
        // Only the body is copied. The tags and userIds sent with the comment are not carried into
        // the mapped Comment.
        Comment comment = new Comment();
        comment.setBody(body);
        return comment;
    }

    /**
     * Retrieves the mentions that are associated to the comment (e.g. @mention).
     * @return The mentions that are associated to the comment.
     */
    public List<String> getTags() {
        return tags;
    }

    /**
     * Retrieves the user ids that associated with the mention.
     * @return The user ids associated with the mention.
     */
    public List<String> getUserIds() {
        return userIds;
    }

    /**
     * Retrieves the body of the comment.
     * @return The body of the comment.
     */
    public String getBody() {
        return body;
    }

    /**
     * Sets the mentions of the comment.
     * @param tags Mentions of the comment.
     */
    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    /**
     * Sets the user ids associated with the mention.
     * @param userIds User ids associated with the mention.
     */
    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    /**
     * Sets the body of the comment.
     * @param body Body of the comment.
     */
    public void setBody(String body) {
        this.body = body;
    }
}
