/*
 * Delays reporting a play by ten seconds and restarts the delay on every update. updateTimer
 * cancels any pending task, then schedules a new PlayTimerTask only for a start command whose song
 * id differs from the last submitted one. For example, start commands for songs A and B sent four
 * seconds apart cancel A, and B is pushed ten seconds after its own start.
 */
package com.ixnonex.soundwave.old.collector;

import android.app.Application;
import android.content.Intent;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Timer;

@Singleton
public class PlayTimer extends Timer {

    /**
     * Delay in milliseconds before a scheduled play is pushed.
     */
    public static final int PLAY_TIMEOUT = 10000;


    @Inject
    private Application context;
    @Inject
    private PlayManager playManager;

    private PlayTimerTask currentTimerTask;

    public void updateTimer(Intent intent) {
        stopCurrentTimer(intent);
        startNewTimerIfNecessary(intent);
    }

    protected void stopCurrentTimer(Intent intent) {
        if (currentTimerTask != null) {
            currentTimerTask.cancel();
        }
        // Removes cancelled tasks from the timer's queue.
        purge();
        IntentLogger.logIntent("StopTimer", intent);
    }

    protected void startNewTimerIfNecessary(Intent intent) {
        if (shouldStartTimer(intent)) {
            IntentLogger.logIntent("StartTimer", intent);
            currentTimerTask = new PlayTimerTask(context, intent);
            schedule(currentTimerTask, PLAY_TIMEOUT);
        }
    }

    protected boolean shouldStartTimer(Intent intent) {
        int command = intent.getIntExtra(PlayCollector.COMMAND_KEY, -1);
        String songId = intent.getStringExtra(PlayCollector.SONG_ID_KEY);
        String lastSongId = playManager.getLastSubmittedSongId();

        return command == PlayCollector.START_COMMAND && songId != null && !songId.equals(lastSongId);
    }

    protected void setCurrentTimerTask(PlayTimerTask currentTimerTask) {
        this.currentTimerTask = currentTimerTask;
    }

}
