package me.soundwave.soundwave.model;

/**
 * Follow and invite values. Each constant carries no data beyond its name.
 */
public enum FollowOperation {
    FOLLOW, UNFOLLOW, FOLLOWING, INVITE, INVITING, INVITED
}
