/*
 * Broadcasts a QUERY_TERM_CHANGED success event carrying the current query term on every text
 * change. The before and after hooks do nothing.
 */
package com.ixnonex.soundwave.old.listener;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.broadcast.ActionTypes;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;

public class PerformQueryTextWatcher implements TextWatcher {
	@Inject private SoundwaveBroadcastManager broadcastManager;

	@Override
	public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence sequence, int start, int before, int count) {
		// Example: "rock|jazz" yields "jazz". With no "|", lastIndexOf returns -1, so the whole
		// text is used, and text ending in "|" yields an empty term.
		String rawQuery = sequence.toString();
		// Only the text after the last "|" is used as the query term
		String queryTerm = rawQuery.substring(rawQuery.lastIndexOf("|") + 1);

		Bundle retExtras = new Bundle();
		retExtras.putString("query_term", queryTerm);

		broadcastManager.sendActionSuccessBroadcast(ActionTypes.QUERY_TERM_CHANGED, retExtras);
	}

	@Override
	public void afterTextChanged(Editable sequence) {
	}
}
