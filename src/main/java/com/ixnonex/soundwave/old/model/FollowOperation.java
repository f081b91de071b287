/*
 * Fixed set of follow and invite operations or states, with no behaviour.
 */
package com.ixnonex.soundwave.old.model;

public enum FollowOperation
{
    FOLLOW,
    UNFOLLOW,
    FOLLOWING,
    INVITE,
    INVITING,
    INVITED
}
