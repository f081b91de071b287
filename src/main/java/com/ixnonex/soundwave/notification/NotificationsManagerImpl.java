/*
 * Sorts incoming messages by the type of their group and hands each batch to
 * PushNotificationManager. Direct messages go as DIRECT, and messages from every other group type
 * go together as NEW. Both calls are always made, because the push manager returns early on an
 * empty batch.
 */
package com.ixnonex.soundwave.notification;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;

import java.util.ArrayList;
import java.util.List;

public class NotificationsManagerImpl implements NotificationsManager {

    @Inject
    private PushNotificationManager pushNotificationManager;

    @Override
    public void notifyMessagesReceived(List<Message> messages){
        List<Message> directMessages = new ArrayList<Message>();
        List<Message> groupMessages = new ArrayList<Message>();
        for(Message message : messages){
            if(message.getGroup().getType() == Group.Type.DIRECT){
                directMessages.add(message);
            }else {
                groupMessages.add(message);
            }
        }
        pushNotificationManager.notifyMessagesReceived(directMessages, Group.Type.DIRECT);
        // The push manager only checks for DIRECT, so NEW selects the group notification ID and
        // the communities deep link.
        pushNotificationManager.notifyMessagesReceived(groupMessages, Group.Type.NEW);
    }

}
