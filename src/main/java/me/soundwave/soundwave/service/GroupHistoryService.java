/*
 * Requests group message history from PubnubManager for one channel per intent. onHandleIntent
 * reads groupId, groupChannel and a "past" flag. Newer history is requested from the last stored
 * history time, or as the latest page when no time is stored. Past history pages backward from the
 * earliest stored time. Each request gets a fresh HistoryCallback from the provider, and the
 * stored times come from MessageSchema keyed by groupId.
 */
package me.soundwave.soundwave.service;

import android.content.Intent;
import android.text.TextUtils;

import com.google.inject.Inject;
import com.google.inject.Provider;

import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.external.pubnub.HistoryCallback;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.MessageSchema;

import roboguice.service.RoboIntentService;

public class GroupHistoryService extends RoboIntentService {

    /**
     * Page size for every request; GroupMessageService compares a received batch with this value
     * to decide whether to start this service again.
     */
    public static final int MESSAGES_LIMIT = 30;

    @Inject
    private PubnubManager pubnubManager;
    @Inject
    private Provider<HistoryCallback> historyCallbackProvider;

    public GroupHistoryService() {
        super(String.format("%s.%s", GroupHistoryService.class.getPackage().getName(), GroupHistoryService.class.getName()));
    }

    @Override
    public void onHandleIntent(Intent intent) {
        IntentLogger.logIntent("", intent);
        boolean past = intent.getBooleanExtra("past", false);
        String groupId = intent.getStringExtra("groupId");
        String groupChannel = intent.getStringExtra("groupChannel");

        // Both the group id and the channel are required; if either is missing, only an error is
        // logged.
        if (!TextUtils.isEmpty(groupId) && !TextUtils.isEmpty(groupChannel)) {
            if (past) {
                requestPastHistory(groupId, groupChannel);
            } else {
                requestHistory(groupId, groupChannel);
            }
        } else {
            Lg.e(this, "Failed to get history, null group");
        }
    }

    private void requestHistory(String groupId, String groupChannel) {
        Long lastHistoryTime = MessageSchema.getLastHistoryTime(getContentResolver(), groupId);

        if (lastHistoryTime != null) {
            // The two timed calls differ only in this flag, true here and false in
            // requestPastHistory.
            pubnubManager.history(groupChannel, lastHistoryTime, MESSAGES_LIMIT, true, historyCallbackProvider.get());
        } else {
            pubnubManager.history(groupChannel, MESSAGES_LIMIT, historyCallbackProvider.get());
        }
    }

    private void requestPastHistory(String groupId, String groupChannel) {
        Long firstHistoryTime = MessageSchema.getFirstHistoryTime(getContentResolver(), groupId);

        // Without a stored first time there is nothing to page back from, so no request is made.
        if (firstHistoryTime != null) {
            pubnubManager.history(groupChannel, firstHistoryTime, MESSAGES_LIMIT, false, historyCallbackProvider.get());
        }
    }
}
