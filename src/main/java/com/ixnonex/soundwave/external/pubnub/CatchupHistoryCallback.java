package com.ixnonex.soundwave.external.pubnub;

import com.google.inject.Inject;

/**
 * History callback for the messages a group received since its last history sync.
 */
public class CatchupHistoryCallback extends HistoryCallback {

    @Inject
    public CatchupHistoryCallback() {
    }

    @Override
    protected boolean isCatchup() {
        return true;
    }
}
