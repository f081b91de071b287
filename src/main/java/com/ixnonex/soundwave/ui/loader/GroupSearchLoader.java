/*
 * Backs group search with three injected helpers: GroupManager supplies the list for a blank
 * query, while ApiClient runs the search and GroupMapper turns its response into Group models.
 * Both branches produce a Collection, so a list adapter can show either case.
 */
package com.ixnonex.soundwave.ui.loader;

import android.content.Context;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.ApiClient;
import com.ixnonex.soundwave.api.model.GroupCollectionResponse;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.collection.ListBasedCollection;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.mapper.GroupMapper;
import com.ixnonex.soundwave.util.StringUtils;

import java.util.List;

/**
 * Loads recommended groups if query is blank,
 * or searches groups in the API otherwise
 */
public class GroupSearchLoader extends SoundwaveAPILoader<Collection<Group>> {

    @Inject
    private ApiClient apiClient;

    @Inject
    private GroupManager groupManager;

    @Inject
    private GroupMapper groupMapper;

    private String query;

    public GroupSearchLoader(Context context, String query) {
        super(context);
        this.query = query;
    }

    @Override
    protected Collection<Group> getData() {
        Collection<Group> result;
        if (StringUtils.isBlank(query)) {
            result = groupManager.getRecommended();
        } else {
            // Only the query text reaches the API here; a failed call throws, and
            // SoundwaveAPILoader turns that into a null result.
            GroupCollectionResponse response = apiClient.searchGroups(query, 0);
            List<Group> groups = groupMapper.listFrom(response);
            // Search hits are wrapped in a ListBasedCollection, while the recommended branch
            // returns GroupManager's collection unchanged.
            result = new ListBasedCollection<>(groups);
        }
        return result;
    }

}
