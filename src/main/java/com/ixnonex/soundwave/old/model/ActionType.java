/*
 * Kinds of user action, with a parser that maps text to a constant and never throws.
 */
package com.ixnonex.soundwave.old.model;

public enum ActionType
{
    PLAY,
    LIKE,
    DISLIKE,
    HUMDING,
    COMMENT,
    BUCKET,
    UNKNOWN;

    /**
     * Matching is exact and case-sensitive: "LIKE" gives LIKE, but "like", an empty string or null
     * give UNKNOWN, whereas valueOf would throw on unknown names. "UNKNOWN" itself reaches the
     * final branch and also gives UNKNOWN.
     */
    public static ActionType fromString(final String actionTypeStr)
    {
        final ActionType result;

        if (actionTypeStr==null)
        {
            result = ActionType.UNKNOWN;
        }
        else if (actionTypeStr.equals("PLAY"))
        {
            result = ActionType.PLAY;
        }
        else if (actionTypeStr.equals("LIKE"))
        {
            result = ActionType.LIKE;
        }
        else if (actionTypeStr.equals("DISLIKE"))
        {
            result = ActionType.DISLIKE;
        }
        else if (actionTypeStr.equals("HUMDING"))
        {
            result = ActionType.HUMDING;
        }
        else if (actionTypeStr.equals("COMMENT"))
        {
            result = ActionType.COMMENT;
        }
        else if (actionTypeStr.equals("BUCKET"))
        {
            result = ActionType.BUCKET;
        }
        else
        {
            result = ActionType.UNKNOWN;
        }

        return result;
    }
}
