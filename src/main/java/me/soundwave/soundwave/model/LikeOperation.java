/*
 * Enumerates three like operations: LIKE, DISLIKE and UNLIKE.
 */
package me.soundwave.soundwave.model;

public enum LikeOperation {
    LIKE,
    DISLIKE,
    UNLIKE;
}
