/*
 * Debounces user search requests. Each query update may schedule a SearchTimerTask that fires
 * after SEND_REQUEST_DELAY milliseconds, replacing any earlier scheduled one. The task reports its
 * query and pending state back through setRequestQuery and setRequestPending. setRequestFinished
 * then clears the pending flag and records whether that query produced no suggestions. Broadcasts
 * announce when a request is scheduled or a scheduled one is cancelled.
 */
package me.soundwave.soundwave.util;

import android.content.Context;
import android.text.TextUtils;

import com.google.inject.Inject;

import java.util.Timer;

import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.log.Lg;

public class SearchSupervisor {
    public final static long SEND_REQUEST_DELAY = 700L;

    public final static int DATA_SIZE_THRESHOLD = 20;

    @Inject
    private Context context;
    @Inject
    private SoundwaveBroadcastManager broadcastManager;

    private Timer timer;
    private String currentQuery;
    /**
     * Set on the timer thread by SearchTimerTask and read on the caller's thread, hence volatile
     * like requestPending.
     */
    private volatile String requestQuery;
    private String completedStem;
    private boolean noMoreSuggestions;
    private int dataSize;
    private volatile boolean requestPending;

    private void sendRequestIfNeeded() {
        if (shouldSendRequest()) {
            Lg.d(this, "Request triggered");

            broadcastManager.sendBroadcast("me.soundwave.soundwave.SENDING_USER_SEARCH_REQUEST");

            if (timer != null) {
                timer.cancel();
            }

            timer = new Timer();
            // A new Timer is created because a cancelled java.util.Timer cannot schedule further
            // tasks.
            timer.schedule(new SearchTimerTask(context, currentQuery, this), SEND_REQUEST_DELAY);
        }
    }

    private boolean shouldSendRequest() {
        // No request while one is pending, once 20 or more results are held, after an empty result
        // for a prefix of this query, for an empty query, or for the query last sent.
        if (!requestPending && dataSize < DATA_SIZE_THRESHOLD
                && !noMoreSuggestions && !TextUtils.isEmpty(currentQuery)
                && !currentQuery.equals(requestQuery)) {
            return true;
        } else {
            // Unless a request is pending, any existing timer is cancelled and dropped, and the
            // cancellation is broadcast.
            if (!requestPending && timer != null) {
                Lg.d(this, "Request canceled");
                timer.cancel();
                timer = null;

                broadcastManager.sendBroadcast("me.soundwave.soundwave.CANCELLED_USER_SEARCH_REQUEST");
            }

            return false;
        }
    }

    public void updateQueryAndDataSize(String query, int dataSize) {
        currentQuery = (query != null) ? query.trim() : "";
        this.dataSize = dataSize;

        // The query no longer extends the stem that had no more suggestions,
        // so requests are allowed again
        if (noMoreSuggestions && !currentQuery.startsWith(completedStem)) {
            Lg.d(this, "Removing no more suggestions");
            // For example, after abc returned nothing, typing abcd keeps requests off, while abx
            // or ab turns them back on.
            noMoreSuggestions = false;
        }

        sendRequestIfNeeded();
    }

    public void setRequestFinished(boolean noSuggestions) {
        Lg.d(this, "Search request finished");

        requestPending = false;
        noMoreSuggestions = noSuggestions;

        if (noMoreSuggestions) {
            // The stem is the query last sent, and later queries are checked against it by prefix.
            completedStem = requestQuery;
        }
    }

    public void setRequestQuery(String requestQuery) {
        this.requestQuery = requestQuery;
    }

    public void setRequestPending(boolean requestPending) {
        this.requestPending = requestPending;
    }

}
