/*
 * Contract for group browsing, membership, messaging and sync. Methods ending in InBackground
 * return void. Those that take a Callback report their outcome through it, and the rest give the
 * caller no direct result.
 */
package com.ixnonex.soundwave.logic;

import com.ixnonex.soundwave.api.model.MessageTransport;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.data.collection.Collection;

import java.util.List;

public interface GroupManager {

    public Collection<Group> getHot();

    public Collection<Group> getRecommended();

    public Collection<Group> getMine();

    public void getNextPage(Group group);

    /**
     * The new direct group arrives through the callback rather than as a return value.
     */
    public void createDirectGroupInBackground(Friendship friendship, Callback<Group> callback);

    public void inviteUsersInBackground(Group group, List<User> invitedUsers, Callback<Void> callback);

    public void syncGroupInBackground(Group group);

    public void syncMessages();

    public Collection<Message> getGroupMessages(String groupId);

    public void receiveMessagesInBackground(boolean pipelined, boolean postInit, MessageTransport... messageTransports);

    public void markMessagesAsReadInBackground(Group group);

    public void joinGroupInBackground(Group group);

    public void sendMessageToGroupInBackground(String text, Group group);

    public void sendMessageToGroupInBackground(Song song, Group group);

    /**
     * Callback<Void> signals only completion or error; success carries no value.
     */
    public void leaveGroupInBackground(Group group, Callback<Void> callback);

    public void updateGroupNotificationsInBackground(String groupId, Group.SubscriptionType subscriptionType);

    /**
     * AppInitializerImpl calls this during per-user start-up, after Pubnub is initialised and
     * before initialization is marked finished.
     */
    public void subscribeToGroups();

    public void syncOwnGroups();

    public void syncOtherGroups();
}
