/*
 * Names the kinds of activity an action can record, with a string parser that falls back to
 * UNKNOWN.
 */
package me.soundwave.soundwave.model;

public enum ActionType {
    PLAY, LIKE, DISLIKE, HUMDING, COMMENT, BUCKET, UNKNOWN;

    /**
     * Matching is exact and case-sensitive, so null, "play" or any unlisted text returns UNKNOWN
     * instead of throwing as valueOf would.
     */
    public static ActionType fromString(String source) {
        if (source == null) return UNKNOWN;
        if (source.equals("PLAY")) return PLAY;
        if (source.equals("LIKE")) return LIKE;
        if (source.equals("DISLIKE")) return DISLIKE;
        if (source.equals("HUMDING")) return HUMDING;
        if (source.equals("COMMENT")) return COMMENT;
        if (source.equals("BUCKET")) return BUCKET;
        return UNKNOWN;
    }
}
