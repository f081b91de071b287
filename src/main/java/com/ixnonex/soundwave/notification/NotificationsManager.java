/*
 * The contract for reporting newly received messages so that they are shown as notifications.
 */
package com.ixnonex.soundwave.notification;

import com.ixnonex.soundwave.core.model.Message;

import java.util.List;

public interface NotificationsManager {

    void notifyMessagesReceived(List<Message> messages);

}
