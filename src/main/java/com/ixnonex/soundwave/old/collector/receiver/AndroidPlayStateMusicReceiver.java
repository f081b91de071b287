/*
 * Forwards only com.android.music.playstatechanged broadcasts whose detected source is not one of
 * the five meta players, the exact complement of what the metachanged receiver keeps.
 */
package com.ixnonex.soundwave.old.collector.receiver;

import android.content.Intent;

/**
 * Captures media sessions broadcasts for players that use playstatechanged
 */
public class AndroidPlayStateMusicReceiver extends AndroidMusicReceiver {

    @Override
    protected boolean shouldCaptureIntent(Intent intent, String source) {
        boolean shouldCaptureIntent = false;
        if (intent.getAction().equals(PLAYSTATE_CHANGED)) {
            shouldCaptureIntent = !isMetaPlayersSource(source);
        }
        return shouldCaptureIntent;
    }

}
