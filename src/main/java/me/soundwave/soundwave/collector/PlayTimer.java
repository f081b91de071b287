/*
 * Delays pushing a play with a single timer. Each incoming player intent cancels the pending task.
 * A start command whose song id differs from the last submitted one then schedules a PlayTimerTask
 * to fire after ten seconds. So a song reaches PlayCollector only if no other intent replaces its
 * task within that time.
 */
package me.soundwave.soundwave.collector;

import android.app.Application;
import android.content.Intent;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Timer;

@Singleton
public class PlayTimer extends Timer {

	@Inject private Application context;
	@Inject private PlayManager playManager;

	private PlayTimerTask currentTimerTask;

	public static final int PLAY_TIMEOUT = 10 * 1000; // 10 seconds


	/**
	 * Stops the current play timer and starts a new one if needed.
	 */
	public void updateTimer(Intent i) {
		stopCurrentTimer(i);
		startNewTimerIfNecessary(i);
	}

	/**
	 * Stops the current timer. 
	 */
	protected void stopCurrentTimer(Intent i) {
		if (currentTimerTask != null) {
			currentTimerTask.cancel();
		}
		// purge removes cancelled tasks from the timer's queue.
		purge();
		IntentLogger.logIntent("StopTimer", i);
	}

	protected void startNewTimerIfNecessary(Intent i) {
		if(shouldStartTimer(i)) {
			IntentLogger.logIntent("StartTimer", i);
			currentTimerTask = new PlayTimerTask(context, i);
			schedule(currentTimerTask, PLAY_TIMEOUT);
		}
	}

	protected boolean shouldStartTimer(Intent i) {
		int commandId = i.getIntExtra(PlayCollector.COMMAND_KEY, -1);
		String songId = i.getStringExtra(PlayCollector.SONG_ID_KEY);
		String lastSubmittedSongId = playManager.getLastSubmittedSongId();
		// For example, START_COMMAND with song id "a" while the last submitted id is "a" gives
		// false, so replaying that song is not pushed again. A null last id allows any non-null
		// song id.
		return commandId == PlayCollector.START_COMMAND && songId != null && !songId.equals(lastSubmittedSongId);
	}

	protected void setCurrentTimerTask(PlayTimerTask timerTask) {
		currentTimerTask = timerTask;
	}

}
