/*
 * Loads the groups returned by GroupManager.getMine in the background; GroupSelectDialog uses it,
 * and SoundwaveAPILoader caches the result and turns any thrown failure into null.
 */
package com.ixnonex.soundwave.ui.loader;

import android.content.Context;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.logic.GroupManager;

public class GroupsLoader extends SoundwaveAPILoader<Collection<Group>> {

    @Inject
    private GroupManager groupManager;

    public GroupsLoader(Context context) {
        super(context);
    }

    @Override
    protected Collection<Group> getData() {
        return groupManager.getMine();
    }

}
