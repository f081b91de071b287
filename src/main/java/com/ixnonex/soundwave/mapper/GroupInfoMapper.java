/*
 * Converts a group info response into a core GroupInfo with the group, member summaries and owner,
 * each mapped through ModelMapper.
 */
package com.ixnonex.soundwave.mapper;

import com.ixnonex.soundwave.api.model.GroupInfoResponse;
import com.ixnonex.soundwave.core.model.GroupInfo;

public class GroupInfoMapper {

    public GroupInfoMapper() {
    }

    public GroupInfo from(GroupInfoResponse groupInfoResponse) {
        GroupInfo groupInfo = null;

        // Returns null both when the response is null and when it has no group. A response with
        // members but no group is therefore dropped.
        if (groupInfoResponse != null && groupInfoResponse.group != null) {
            groupInfo = new GroupInfo();

            groupInfo.setGroup(ModelMapper.aGroup().from(groupInfoResponse.group));
            groupInfo.setMemberSummaries(ModelMapper.anUser().listFrom(groupInfoResponse.memberSummaries));
            groupInfo.setOwner(ModelMapper.anUser().from(groupInfoResponse.owner));
        }

        return groupInfo;
    }

}
