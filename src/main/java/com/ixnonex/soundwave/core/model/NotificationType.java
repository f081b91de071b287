/*
 * String constants naming the notification types, with checks for whether a type string is one of
 * them and whether it is a comment type.
 */
package com.ixnonex.soundwave.core.model;

public class NotificationType {

    public static final String COMMENT = "COMMENT_NOTIF";
    public static final String COMMENT_MENTION = "COMMENT_MENTION_NOTIF";
    public static final String COMMENT_ORIGIN = "COMMENT_ORIGIN_NOTIF";
    public static final String FOLLOW = "FOLLOW_NOTIF";
    public static final String GROUP_INVITE = "GROUP_INVITE";
    public static final String GROUP_MESSAGE = "HANGOUT_MESSAGE";
    public static final String LIKE = "LIKE_NOTIF";
    public static final String SHARE = "SHARE_NOTIF";

    public static boolean isRecognised(String type) {
        // The constant sits on the left of each equals call, so a null type returns false instead
        // of throwing. Example: "COMMENT_NOTIF" gives true; null gives false.
        return COMMENT.equals(type) || COMMENT_MENTION.equals(type) || COMMENT_ORIGIN.equals(type)
                || FOLLOW.equals(type) || GROUP_INVITE.equals(type) || GROUP_MESSAGE.equals(type)
                || LIKE.equals(type) || SHARE.equals(type);
    }

    public static boolean isCommentType(String type) {
        // Covers only the three comment constants; the group, follow, like and share types return
        // false.
        return COMMENT.equals(type) || COMMENT_MENTION.equals(type) || COMMENT_ORIGIN.equals(type);
    }

}
