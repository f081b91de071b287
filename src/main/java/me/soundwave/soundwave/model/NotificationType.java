package me.soundwave.soundwave.model;

/**
 * Class for accessing notification types.
 *
 */
public class NotificationType {
    /**
     * These are the values compared against Notification.getNotifType. The GROUP constants hold
     * HANGOUT strings rather than their own names.
     */
    public static final String LIKE = "LIKE_NOTIF";
    public static final String FOLLOW = "FOLLOW_NOTIF";
    public static final String COMMENT = "COMMENT_NOTIF";
    public static final String COMMENT_ORIGIN = "COMMENT_ORIGIN_NOTIF";
    public static final String COMMENT_MENTION = "COMMENT_MENTION_NOTIF";
    public static final String SHARE = "SHARE_NOTIF";
    public static final String GROUP_INVITE = "HANGOUT_INVITE";
    public static final String GROUP_MESSAGE = "HANGOUT_MESSAGE";

    /**
     * Checks whether the given type
     * is recognised.
     *
     * @param type the notification type.
     * @return true if recognised.
     */
    public static boolean isRecognised(String type) {
        // A null or unknown type gives false, because equals is called on the constants and not on
        // the argument.
        return COMMENT.equals(type) || COMMENT_MENTION.equals(type)
                || COMMENT_ORIGIN.equals(type) || FOLLOW.equals(type)
                || GROUP_INVITE.equals(type) || GROUP_MESSAGE.equals(type)
                || LIKE.equals(type) || SHARE.equals(type);
    }

    /**
     * Checks whether the given type
     * is one of the possible comment types.
     *
     * @param type the notification type.
     * @return true if this is a comment type.
     */
    public static boolean isCommentType(String type) {
        // Covers the three comment variants: plain, origin and mention.
        return COMMENT.equals(type) || COMMENT_MENTION.equals(type)
                || COMMENT_ORIGIN.equals(type);
    }
}
