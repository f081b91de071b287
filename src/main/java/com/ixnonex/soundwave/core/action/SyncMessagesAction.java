package com.ixnonex.soundwave.core.action;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.data.repository.GroupRepository;
import com.ixnonex.soundwave.data.repository.MessageRepository;
import com.ixnonex.soundwave.external.pubnub.CatchupHistoryCallback;
import com.ixnonex.soundwave.external.pubnub.HistoryCallback;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;

public class SyncMessagesAction {

    private static final int PAGE_SIZE = 50;

    @Inject
    private PubnubManager pubnubManager;

    @Inject
    private HistoryCallback historyCallback;

    @Inject
    private CatchupHistoryCallback catchupHistoryCallback;

    @Inject
    private MessageRepository messageRepository;

    @Inject
    private GroupRepository groupRepository;


    /**
     * Catches up every group whose server-side last message is newer than the local one.
     */
    public void run() {
        final Collection<Group> groups = groupRepository.getSyncable();
        for (Group group : groups) {
            run(group, true);
        }
        groups.close();
    }

    /**
     * With catchup, requests the messages after the newest history message stored for the group
     * (the latest page when there is none). Otherwise requests the page before the oldest one.
     * The results arrive in the history callbacks.
     */
    public void run(final Group group, final boolean catchup) {
        final String channel = group.getMessageChannel();

        if (catchup) {
            final long lastHistoryTime = messageRepository.getLastHistoryTimeForGroup(group.getId());
            if (lastHistoryTime > 0) {
                pubnubManager.history(channel, lastHistoryTime, PAGE_SIZE, true, catchupHistoryCallback);
            } else {
                pubnubManager.history(channel, PAGE_SIZE, catchupHistoryCallback);
            }
        } else {
            final long firstHistoryTime = messageRepository.getFirstHistoryTimeForGroup(group.getId());
            if (firstHistoryTime > 0) {
                pubnubManager.history(channel, firstHistoryTime, PAGE_SIZE, false, historyCallback);
            } else {
                pubnubManager.history(channel, PAGE_SIZE, historyCallback);
            }
        }
    }
}
