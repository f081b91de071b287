/*
 * Background service that plays one song at a time, driven by intents with the START, PAUSE,
 * PLAYPAUSE and STOP actions. START resets the MediaPlayer and prepares the song asynchronously in
 * the PENDING state; onPrepared then requests audio focus and starts playback, unless a PAUSE
 * arrived meanwhile. Commands, audio focus changes and track completion update a lock-screen
 * remote control client. State changes pass through updatePlayState, which saves them to shared
 * preferences and sends a local PlayState.ACTION broadcast. Starting playback puts the service in
 * the foreground with an ongoing notification; pausing or stopping removes it.
 */
package me.soundwave.soundwave.player;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.b.a.b.ImageLoader;
import com.b.a.b.a.FailReason;
import com.b.a.b.f.ImageLoadingListener;

import me.soundwave.soundwave.MainActivity;
import me.soundwave.soundwave.R;
import me.soundwave.soundwave.collector.IntentLogger;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.player.receiver.MediaButtonReceiver;

public class SongPlayer extends Service implements AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, ImageLoadingListener {

    public static final String PREFIX = "me.soundwave.soundwave.player.";
    public static final String STOP = PREFIX + "STOP";
    public static final String PAUSE = PREFIX + "PAUSE";
    public static final String START = PREFIX + "START";
    public static final String PLAYPAUSE = PREFIX + "PLAYPAUSE";
    private static final int NOTIFICATION_ID = 1;
	private AudioManager audioManager;
	private MediaPlayer player;
	private RemoteControlClientCompat remoteControlClient;
	private PlayState currentState;
	private Bitmap albumArt;
	private ComponentName mediaButtonReceiver;
    private Notification notification;
    private Song song;
    private String songId;
    private int listRow;

    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The player and the remote control client are created once per service instance and
		// reused for every song.
		currentState = PlayState.STOPPED;
		setupMediaPlayer();
		setupRemoteControl();
	}

    private void setupMediaPlayer() {
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnPreparedListener(this);
		audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
	}

	private void setupRemoteControl() {
		mediaButtonReceiver = new ComponentName(this, MediaButtonReceiver.class);
		Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
		i.setComponent(mediaButtonReceiver);
		// Media button presses are delivered as broadcasts to MediaButtonReceiver through this
		// pending intent; FLAG_UPDATE_CURRENT reuses any existing one with request code 0.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(this.getApplicationContext(), 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		remoteControlClient = new RemoteControlClientCompat(pendingIntent);
		remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY | RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_PAUSE | RemoteControlClient.FLAG_KEY_MEDIA_STOP);
	}

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

		// A null intent arrives when the system restarts this sticky service after killing it;
		// nothing is resumed then.
		if (intent == null)
			return Service.START_STICKY;

        IntentLogger.logIntent("-", intent);

		if (START.equals(intent.getAction()))
            startPlayer(intent);
		else {
			if (PAUSE.equals(intent.getAction())) {
				// PAUSE is ignored while stopped. While PENDING the player is still preparing, so
				// pause() is skipped; marking the state PAUSED stops onPrepared from starting
				// playback.
				if (currentState != PlayState.STOPPED) {
					if (currentState != PlayState.PENDING)
						player.pause();
					currentState = PlayState.PAUSED;
                    updatePlayState(PlayState.PAUSED);
					remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                    stopForeground(true);
				}
			} else if (PLAYPAUSE.equals(intent.getAction())) {
                // A PLAYING state whose player is not running, as after a transient focus loss,
                // falls through to beginPlayback, as PAUSED does; PENDING and STOPPED are ignored.
                if (player.isPlaying()) {
                    currentState = PlayState.PAUSED;
                    player.pause();
                    updatePlayState(PlayState.PAUSED);
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                    stopForeground(true);
                } else if (currentState != PlayState.PENDING && currentState != PlayState.STOPPED) {
                    beginPlayback();
                }
            } else if (STOP.equals(intent.getAction())) {
                if (currentState != PlayState.STOPPED) {
                    currentState = PlayState.STOPPED;
                    player.stop();
                    updatePlayState(PlayState.STOPPED);
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
                    stopForeground(true);
                    // stopSelf ends the service, so onDestroy releases the MediaPlayer; a later
                    // START runs onCreate again with a fresh player.
                    stopSelf();
                }
            }
		}
		
		return Service.START_STICKY;
	}

    private void startPlayer(Intent intent) {
        try {
            // Song, id and row are kept in fields: updatePlayState reports the id and row with
            // every state change, and getPendingIntent puts the song into the notification's
            // launch intent.
            song = intent.getParcelableExtra("song");
            songId = intent.getStringExtra("songId");
            listRow = intent.getIntExtra("listRow", -1);
            String title = intent.getStringExtra("title");
            String artist = intent.getStringExtra("artist");
            String image = intent.getStringExtra("image");
            // This object is the listener; onLoadingComplete stores the bitmap in albumArt, which
            // playSong reads for the notification and the lock-screen artwork.
            ImageLoader.getInstance().loadImage(image, this);
            Uri songUri = intent.getParcelableExtra("songUri");
            playSong(title, artist, image, songUri);
        } catch (Exception e) {
            // A failure while reading the extras is only logged; playSong handles its own
            // failures.
            Lg.e(this, "Failed to start player", e);
        }
    }

    private void playSong(String title, String artist, String image, Uri songUri) {

        try {
            // reset returns the player to its idle state, which setDataSource requires, so a new
            // START can interrupt a song that is playing or preparing.
            player.reset();
            player.setDataSource(this, songUri);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Set before prepareAsync so that onPrepared, which only acts on PENDING, begins
            // playback once preparation ends.
            currentState = PlayState.PENDING;
            player.prepareAsync();
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_BUFFERING);
            updatePlayState(PlayState.PENDING);

            // Kept in a field because beginPlayback passes it to startForeground once the song is
            // prepared.
            notification = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setLargeIcon(albumArt)
                    .setColor(getResources().getColor(R.color.soundwave))
                    .setContentTitle(title)
                    .setContentText(artist)
                    .setTicker(title + " - " + artist)
                    .setContentIntent(getPendingIntent())
                    .setOngoing(true)
                    .build();

            // The artist string is stored under the album, album-artist and artist keys alike.
            remoteControlClient
                    .editMetadata(true)
                    .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, albumArt)
                    .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, artist)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, artist)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, artist).apply();

        } catch (Exception e) {
            Lg.e(this, "Failed to play song", e);
            // Returns the player to idle so the next START can set a new data source, then reports
            // STOPPED.
            player.reset();
            currentState = PlayState.STOPPED;
            updatePlayState(PlayState.STOPPED);
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
        }
    }

    @Override
	public void onDestroy() {
		super.onDestroy();
        currentState = PlayState.STOPPED;
		// Releases the MediaPlayer and gives up the focus, media button receiver and remote
		// control client that beginPlayback registered.
		player.release();
		AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		am.abandonAudioFocus(this);
		am.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
		RemoteControlHelper.unregisterRemoteControlClient(am, remoteControlClient);
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer) {
		// The end of a track stops the service; nothing here queues another song.
		remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
        updatePlayState(PlayState.STOPPED);
		currentState = PlayState.STOPPED;
		player.reset();
		stopSelf();
	}

	public void onPrepared(MediaPlayer mediaplayer) {
		// Only a song still PENDING starts; if a PAUSE arrived during preparation the state is
		// PAUSED, and the prepared player waits for a PLAYPAUSE.
		if (currentState == PlayState.PENDING)
			beginPlayback();
	}

    /**
     * If audio focus is denied, playback does not start and a pending song is marked paused.
     * Buttons and the remote control client are
     * registered only while focus is held.
     */
    private void beginPlayback() {
        int result = audioManager.requestAudioFocus(this,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            try {
                audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
                RemoteControlHelper.registerRemoteControlClient(audioManager, remoteControlClient);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                currentState = PlayState.PLAYING;
                player.start();
                updatePlayState(PlayState.PLAYING);
                startForeground(NOTIFICATION_ID, notification);
            } catch (Exception e) {
                // If registering, starting or going foreground throws, the song is reported
                // STOPPED.
                currentState = PlayState.STOPPED;
                updatePlayState(PlayState.STOPPED);
            }
        } else if (currentState == PlayState.PENDING) {
            currentState = PlayState.PAUSED;
            updatePlayState(PlayState.PAUSED);
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }
    }

    public void onAudioFocusChange(int focus) {
		switch (focus) {
		case AudioManager.AUDIOFOCUS_GAIN:
			// Only PLAYING resumes. A transient loss pauses the player but keeps currentState
			// PLAYING, while a permanent loss sets PAUSED, so regaining focus after a permanent
			// loss does not restart playback. Volume returns to full after ducking.
			if (currentState == PlayState.PLAYING) {
				player.start();
                updatePlayState(PlayState.PLAYING);
				player.setVolume(1.0f, 1.0f);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
			}
			break;
		case AudioManager.AUDIOFOCUS_LOSS:
			// A permanent loss also abandons focus and unregisters the remote control client; a
			// later PLAYPAUSE requests focus again through beginPlayback.
			currentState = PlayState.PAUSED;
			player.pause();
            updatePlayState(PlayState.PAUSED);
			audioManager.abandonAudioFocus(this);
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
			RemoteControlHelper.unregisterRemoteControlClient(audioManager, remoteControlClient);
			break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			player.pause();
            updatePlayState(PlayState.PAUSED);
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
	        break;
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
			// Ducking lowers the volume to 30 percent while playback continues; the GAIN case
			// restores 1.0.
			player.setVolume(0.3f, 0.3f);
            break;
		}
	}

    @Override
    public void onLoadingStarted(String s, View view) {

    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // Only a successful load updates albumArt; failed or cancelled loads keep the previous
        // bitmap.
        albumArt = bitmap;
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }

    private PendingIntent getPendingIntent() {
        // Built like a launcher intent aimed at MainActivity and carrying the current song.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request code
        // 0, so the notification opens with the song from the latest START.
        Intent intent2 = new Intent();
        intent2.setAction(Intent.ACTION_MAIN);
        intent2.addCategory(Intent.CATEGORY_LAUNCHER);
        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent2.putExtra("song", song);
        intent2.setComponent(new ComponentName(this, MainActivity.class));
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    private void updatePlayState(PlayState state) {
        Intent intent = new Intent(PlayState.ACTION);

        try {
            // Writes the same preferences file and keys that PlayStateManager reads on start;
            // commit writes synchronously before the broadcast goes out.
            getSharedPreferences("playState", Context.MODE_PRIVATE)
                    .edit().putString("songId", songId)
                    .putString("playState", state.toString())
                    .putInt("listRow", listRow)
                    .commit();

            // The extras use the keys that PlayStateManager.onSoundwaveBroadcastReceived reads.
            intent.putExtra("playState", state);
            intent.putExtra("songId", songId);
            intent.putExtra("listRow", listRow);

        } catch (Exception e) {
            // If saving fails, the broadcast still goes out but reports STOPPED with no song id or
            // row.
            intent.putExtra("playState", PlayState.STOPPED);
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

}
