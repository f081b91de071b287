/*
 * Broadcasts the current search text as QUERY_TERM_CHANGED, under the "query_term" extra, on every
 * text change.
 */
package me.soundwave.soundwave.listener;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.inject.Inject;

import me.soundwave.soundwave.broadcast.ActionTypes;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;

public class PerformQueryTextWatcher implements TextWatcher {

    @Inject
    private SoundwaveBroadcastManager broadcastManager;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String query = s.toString();
        // Only the text after the last "|" is kept: "rock|pop" gives "pop". With no "|",
        // lastIndexOf returns -1, so the start index is 0 and the whole text is kept.
        query = query.substring(query.lastIndexOf("|") + 1);
        Bundle extras = new Bundle();
        extras.putString("query_term", query);
        broadcastManager.sendActionSuccessBroadcast(ActionTypes.QUERY_TERM_CHANGED, extras);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
