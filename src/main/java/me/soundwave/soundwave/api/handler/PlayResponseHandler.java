/*
 * Handles the result of sending either a single song play or the whole stored queue of plays to
 * the server. The queue flag given at construction picks which path every callback takes. Queue
 * pushes always clear the collector's push-in-progress flag and empty the queue on success or on
 * certain error statuses. Single-play pushes add the play to the collector's queue whenever the
 * push fails. Toasts appear only when the play manager has them switched on.
 */
package me.soundwave.soundwave.api.handler;

import com.google.inject.Inject;

import org.apache.http.HttpStatus;

import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import com.ixnonex.soundwave.old.collector.PlayCollector;
import com.ixnonex.soundwave.old.collector.PlayManager;
import com.ixnonex.soundwave.old.model.SongPlay;
import me.soundwave.soundwave.ui.MessageDispatcher;

import roboguice.RoboGuice;

public class PlayResponseHandler implements IAPIHandler {
    /**
     * Filled in by the injector of the collector in the constructor, before displayToastIfNeeded
     * can read it.
     */
    @Inject private PlayManager playManager;

    private PlayCollector collector;
    /**
     * True when the request sent the stored queue, false when it sent the one play in currentPlay.
     */
    private boolean queue;
    private SongPlay currentPlay;

    public PlayResponseHandler(PlayCollector collector, boolean queue, SongPlay currentPlay) {
        RoboGuice.getInjector(collector).injectMembersWithoutViews(this);
        this.collector = collector;
        this.queue = queue;
        this.currentPlay = currentPlay;
    }

    @Override
    public void onResponseReturnedBackground(APIResponse response) {

    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        if (queue) {
            handlePushQueueSuccess(response);
        } else {
            handlePushPlaySuccess(response);
        }
    }

    @Override
    public void onResponseError(APIResponse response) {
        if (queue) {
            handlePushQueueError(response);
        } else {
            handlePushPlayError(response);
        }
    }

    @Override
    public void onRequestFailed(APIRequest request) {
        // A failed queue request clears the in-progress flag but keeps the queue; a failed single
        // play is queued like an error response.
        if (queue) {
            pushError("Push failed, queue not sent", "Push queue failed: Request failed");
            collector.setPushQueueInProgress(false);
        } else {
            pushError("Push failed, queueing...", "Push failed, queueing... : Request failed");
            collector.getQueue().addPlay(currentPlay);
        }
    }

    private void handlePushQueueSuccess(APIResponse response) {
        displayToastIfNeeded("Push successful. Emptying queue");
        MessageDispatcher.logDebugMessage("Push successful, emptying queue");
        collector.setPushQueueInProgress(false);
        collector.getQueue().emptyQueue();
    }

    private void handlePushQueueError(APIResponse response) {
        // A null response is reported as "null response" instead of a status and body.
        String queueErrorMessage = "Push queue failed: " + (response == null ? "null response" : response.getStatus() + " -- " + response.getContent());
        pushError("Push failed, queue not sent", queueErrorMessage);
        collector.setPushQueueInProgress(false);
        // Without a status the queue can't be judged unrecoverable, so it is kept.
        if (response == null) return;

        // Statuses 400, 405, 406, 409 and 500 empty the queue; any other, such as 503, leaves it
        // as it is.
        switch (response.getStatus()) {
            case HttpStatus.SC_BAD_REQUEST:
            case HttpStatus.SC_CONFLICT:
            case HttpStatus.SC_METHOD_NOT_ALLOWED:
            case HttpStatus.SC_NOT_ACCEPTABLE:
            case HttpStatus.SC_INTERNAL_SERVER_ERROR:
                MessageDispatcher.logErrorMessage("Unrecoverable error, emptying queue");
                collector.getQueue().emptyQueue();
                break;
            default:
                break;
        }
    }

    private void handlePushPlaySuccess(APIResponse response) {
        displayToastIfNeeded("Push successful\n\n" + currentPlay);
        MessageDispatcher.logDebugMessage("Push successful");
        MessageDispatcher.logDebugMessage("" + currentPlay);
    }

    private void handlePushPlayError(APIResponse response) {
        String errorMessage = "Push failed, queueing... : " + (response == null ? "null response" : response.getStatus() + " -- " + response.getContent());
        pushError("Push failed, queueing...", errorMessage);

        // Failed single plays join the queue, so a later queue push carries them.
        collector.getQueue().addPlay(currentPlay);
        MessageDispatcher.logDebugMessage("" + currentPlay);
    }

    private void pushError(String toastText, String debugText) {
        displayToastIfNeeded(toastText);
        MessageDispatcher.logDebugMessage(debugText);
    }

    /**
     * The play manager setting decides if the user sees a toast; the debug log is written either
     * way.
     */
    private void displayToastIfNeeded(String text) {
        if (playManager.isDisplayingToast())
            MessageDispatcher.displayLongToast(collector, text);
    }
}
