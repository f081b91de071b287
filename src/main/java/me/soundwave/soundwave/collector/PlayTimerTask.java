/*
 * When fired, copies every extra of the intent it was created with into a new PlayCollector
 * intent, replaces the command with push-play and starts the service. The context comes from
 * RoboGuice injection in the constructor.
 */
package me.soundwave.soundwave.collector;

import android.content.Context;
import android.content.Intent;

import com.google.inject.Inject;

import java.util.TimerTask;

import roboguice.RoboGuice;

public class PlayTimerTask extends TimerTask {

	@Inject private Context context;
	private Intent incomingIntent;

	public PlayTimerTask(Context context, Intent incomingIntent) {
		RoboGuice.injectMembers(context, this);
		this.incomingIntent = incomingIntent;
	}

	@Override
	public void run() {
		Intent serviceIntent = new Intent(context, PlayCollector.class);
		serviceIntent.putExtras(incomingIntent);
		serviceIntent.putExtra(PlayCollector.COMMAND_KEY, PlayCollector.PUSH_PLAY_COMMAND);
		context.startService(serviceIntent);	
	}

}
