/*
 * Returns a group's messages from MessageRepository. A blank group id returns a fresh empty
 * Collection, so the repository is never queried with it.
 */
package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.repository.MessageRepository;
import com.ixnonex.soundwave.util.StringUtils;

public class GetGroupMessagesAction {

    @Inject
    private MessageRepository messageRepository;


    public Collection<Message> run(final String groupId) {
        if (StringUtils.isBlank(groupId)) {
            return new Collection.Empty<Message>();
        }
        return messageRepository.getByGroup(groupId);
    }
}
