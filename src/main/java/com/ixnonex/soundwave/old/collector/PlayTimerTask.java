/*
 * When the delay expires, forwards the original intent's extras to PlayCollector with the command
 * replaced by a push-play, and starts that service. It uses the context that RoboGuice injects in
 * the constructor.
 */
package com.ixnonex.soundwave.old.collector;

import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;

import java.util.TimerTask;

import roboguice.RoboGuice;

public class PlayTimerTask extends TimerTask {

    @Inject
    private Context context;

    private Intent incomingIntent;

    public PlayTimerTask(Context context, Intent incomingIntent) {
        RoboGuice.injectMembers(context, this);
        this.incomingIntent = incomingIntent;
    }

    @Override
    public void run() {
        Intent intent = new Intent(context, PlayCollector.class);
        intent.putExtras(incomingIntent);
        intent.putExtra(PlayCollector.COMMAND_KEY, PlayCollector.PUSH_PLAY_COMMAND);
        context.startService(intent);
    }
}
