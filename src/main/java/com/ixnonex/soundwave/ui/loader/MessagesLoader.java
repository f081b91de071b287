/*
 * Loads, through GroupManager and in the background, the messages of the group whose id was given
 * at construction; the id is set only in the constructor, so each loader serves one group.
 */
package com.ixnonex.soundwave.ui.loader;

import android.content.Context;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.logic.GroupManager;

public class MessagesLoader extends SoundwaveAPILoader<Collection<Message>> {

    @Inject
    private GroupManager groupManager;

    private String groupId;

    public MessagesLoader(Context context, String groupId) {
        super(context);
        this.groupId = groupId;
    }

    @Override
    protected Collection<Message> getData() {
        return groupManager.getGroupMessages(groupId);
    }

}
