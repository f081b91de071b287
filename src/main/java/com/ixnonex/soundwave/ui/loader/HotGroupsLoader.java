/*
 * Loads GroupManager's hot groups in the background; it differs from the other group loaders only
 * in which manager method getData calls, and it shares SoundwaveAPILoader's caching and
 * null-on-failure handling.
 */
package com.ixnonex.soundwave.ui.loader;

import android.content.Context;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.logic.GroupManager;

public class HotGroupsLoader extends SoundwaveAPILoader<Collection<Group>> {

    @Inject
    private GroupManager groupManager;

    public HotGroupsLoader(Context context) {
        super(context);
    }

    @Override
    protected Collection<Group> getData() {
        return groupManager.getHot();
    }

}
