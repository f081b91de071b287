package com.ixnonex.soundwave.old.collector.receiver;

import android.content.Context;
import android.content.Intent;

/**
 * Captures media sessions broadcasts for players that use metachanged
 */
public class AndroidMetaMusicReceiver extends AndroidMusicReceiver {

    @Override
    protected boolean shouldCaptureIntent(Intent intent, String source) {
        boolean shouldCaptureIntent = false;
        if (intent.getAction().equals(META_CHANGED)) {
            shouldCaptureIntent = isMetaPlayersSource(source);
        }
        return shouldCaptureIntent;
    }


    @Override
    public boolean isPlaying(Context context, Intent intent) {
        // These media players send the intent once play first starts
        //, so we can assume it is playing
        return true;
    }

}
