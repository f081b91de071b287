/*
 * Fetches one group's info from the API by the id given at construction and maps the response to a
 * GroupInfo with ModelMapper; a failed call yields null through SoundwaveAPILoader.
 */
package com.ixnonex.soundwave.ui.loader;

import android.content.Context;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.core.model.GroupInfo;
import com.ixnonex.soundwave.mapper.ModelMapper;

public class GroupInfoLoader extends SoundwaveAPILoader<GroupInfo> {

    @Inject
    private ApiClient apiClient;

    private String groupId;

    public GroupInfoLoader(Context context, String groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    protected GroupInfo getData() {
        return ModelMapper.aGroupInfo().from(apiClient.getGroupInfo(groupId));
    }

}
