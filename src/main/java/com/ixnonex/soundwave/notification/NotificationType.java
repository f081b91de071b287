package com.ixnonex.soundwave.notification;

/**
 * Constants sit on the left of equals, so a null type is simply not matched.
 */
public class NotificationType {

    static final public String COMMENT = "COMMENT_NOTIF";

    /**
     * When someone mentions you in a comment/reply in another user's Section
     */
    static final public String COMMENT_MENTION = "COMMENT_MENTION_NOTIF";
    /**
     * When someone replies to your Comment in another user's Section
     */
    static final public String COMMENT_ORIGIN = "COMMENT_ORIGIN_NOTIF";
    /**
     * When someone follows you
     */
    static final public String FOLLOW = "FOLLOW_NOTIF";

    /**
     * When you get invited to a Group hangout
     */
    static final public String GROUP_INVITE = "GROUP_INVITE";
    /**
     * When a Hangout receives a new comment
     */
    static final public String GROUP_MESSAGE = "HANGOUT_MESSAGE";

    static final public String LIKE = "LIKE_NOTIF";

    static final public String SHARE = "SHARE_NOTIF";

    /**
     * A new type constant must also be added here or it will not count as recognised.
     */
    static public boolean isRecognised(String type){
        return COMMENT.equals(type)
                || COMMENT_MENTION.equals(type)
                || COMMENT_ORIGIN.equals(type)
                || FOLLOW.equals(type)
                || GROUP_INVITE.equals(type)
                || GROUP_MESSAGE.equals(type)
                || LIKE.equals(type)
                || SHARE.equals(type);
    }

    /**
     * Covers only the three comment types, a subset of isRecognised.
     */
    public static boolean isCommentType(String type) {
        return COMMENT.equals(type)
                || COMMENT_MENTION.equals(type)
                || COMMENT_ORIGIN.equals(type);
    }
}
