/*
 * Loads GroupManager's recommended groups in the background; GroupSearchLoader reaches the same
 * manager call when its query is blank.
 */
package com.ixnonex.soundwave.ui.loader;

import android.content.Context;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.logic.GroupManager;

public class RecommendedGroupsLoader extends SoundwaveAPILoader<Collection<Group>> {

    @Inject
    private GroupManager groupManager;

    public RecommendedGroupsLoader(Context context) {
        super(context);
    }

    @Override
    protected Collection<Group> getData() {
        return groupManager.getRecommended();
    }

}
