/*
 * Turns media-button broadcasts into explicit service intents for SongPlayer, chosen by key code:
 * a play/pause toggle, stop, start or pause. Only the key-down event acts, and keys with no
 * mapping send nothing. Any failure, such as an intent that carries no key event, is logged rather
 * than thrown.
 */
package com.ixnonex.soundwave.old.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.player.SongPlayer;

public class MediaButtonReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            KeyEvent event =
                (KeyEvent)intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);

            // The up event of the same press arrives as its own broadcast, so checking for
            // ACTION_DOWN keeps one press from sending the command twice.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Intent i = null;
                switch (event.getKeyCode()) {
                    // The headset hook key shares the play/pause toggle.
                    case KeyEvent.KEYCODE_HEADSETHOOK:
                        //$FALL-THROUGH$
                    case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: {
                        i = new Intent("me.soundwave.soundwave.player.PLAYPAUSE");
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_STOP: {
                        i = new Intent("me.soundwave.soundwave.player.STOP");
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_PLAY: {
                        i = new Intent("me.soundwave.soundwave.player.START");
                        break;
                    }
                    case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                        i = new Intent("me.soundwave.soundwave.player.PAUSE");
                        break;
                    }
                    default: {}
                }

                // Keys without a player action are ignored
                if (i != null) {
                    i.setClass(context, SongPlayer.class);
                    context.startService(i);
                }
            }
        } catch (Exception e) {
            // Catching Exception also covers a null event from an intent without EXTRA_KEY_EVENT,
            // which would otherwise throw out of onReceive.
            Lg.e(this, "Media button action failed", e);
        }
    }
}
