/*
 * Carries a comment body together with tag and user-id lists; ActionTransport builds one of these,
 * holding only the body, when it posts a comment.
 */
package com.ixnonex.soundwave.old.model.transport;

import com.ixnonex.soundwave.old.model.Comment;
import com.ixnonex.soundwave.old.model.Mappable;

import java.util.List;

public class CommentTransport implements Mappable<Comment> {

    private String body;

    private List<String> tags;

    private List<String> userIds;

    /**
     * Only the body is copied into the new Comment; the tags and user ids are not carried over.
     */
    @Override
    public Comment mapTo() {
        Comment comment = new Comment();
        comment.setBody(body);
        return comment;
    }

    public List<String> getTags() {
        return tags;
    }

    public List<String> getUserIds() {
        return userIds;
    }

    public String getBody() {
        return body;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setUserIds(List<String> userIds) {
        this.userIds = userIds;
    }

    public void setBody(String body) {
        this.body = body;
    }

}
