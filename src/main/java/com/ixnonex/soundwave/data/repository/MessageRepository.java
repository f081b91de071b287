/*
 * Contract for storing messages on top of Repository: per-group queries for the ordered messages,
 * the unread count, the newest message and the history time bounds, plus marking messages read and
 * bulk deletion.
 */
package com.ixnonex.soundwave.data.repository;

import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.data.collection.Collection;

public interface MessageRepository extends Repository<Message> {
    Collection<Message> getByGroup(String groupId);
    int getUnreadCountInGroup(String groupId);
    Message getLastMessageInGroup(String groupId);
    long getFirstHistoryTimeForGroup(String groupId);
    long getLastHistoryTimeForGroup(String groupId);
    void markMessagesAsRead(String groupId);
    void deleteAllMessagesForGroup(String groupId);
}
