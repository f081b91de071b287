/*
 * Answers every broadcast it receives, whatever its action, by starting the SongPlayer service
 * with an explicit pause intent.
 */
package com.ixnonex.soundwave.old.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnonex.soundwave.old.player.SongPlayer;

public class AudioNoisyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent i = new Intent("me.soundwave.soundwave.player.PAUSE");
        i.setClass(context, SongPlayer.class);
        context.startService(i);
    }
}
