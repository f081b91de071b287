/*
 * Holder for a group together with its owner and its member user summaries.
 */
package com.ixnonex.soundwave.api.model;

import java.util.List;

public class GroupInfoResponse {

    public GroupResponse group;
    public UserResponse owner;
    public List<UserResponse> memberSummaries;
}
