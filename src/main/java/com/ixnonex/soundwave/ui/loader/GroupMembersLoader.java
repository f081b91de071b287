/*
 * Loads the members of the group whose id is passed in: it maps the results of the API's member
 * response to Users and wraps them in a ListBasedCollection for the list adapters.
 */
package com.ixnonex.soundwave.ui.loader;

import android.content.Context;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.collection.ListBasedCollection;
import com.ixnonex.soundwave.mapper.ModelMapper;

public class GroupMembersLoader extends SoundwaveAPILoader<Collection<User>> {

    @Inject
    private ApiClient apiClient;

    private String groupId;

    public GroupMembersLoader(Context context, String groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    protected Collection<User> getData() {
        // A null response makes this line throw; loadInBackground logs the exception and then
        // delivers null.
        return new ListBasedCollection<>(ModelMapper.anUser().listFrom(apiClient.getGroupMembers(groupId).results));
    }

}
