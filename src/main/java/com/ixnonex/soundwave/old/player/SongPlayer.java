/*
 * Runs as a started Android service that plays one song at a time through MediaPlayer, driven by
 * START, PAUSE, PLAYPAUSE and STOP intents sent to onStartCommand. START resets the player and
 * prepares the URI asynchronously in state PENDING, then builds the notification and
 * remote-control metadata. onPrepared then requests audio focus and starts playback in the
 * foreground. Each change is passed through updatePlayState, which saves song id, state and row to
 * the preferences PlayStateManager reads and broadcasts them locally and on the event bus. Focus
 * changes pause, resume or lower the volume, and completion or STOP ends the service.
 */
package com.ixnonex.soundwave.old.player;

import android.app.Notification;
import android.app.PendingIntent;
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
import android.view.KeyEvent;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.eventbus.Broadcaster;
import com.ixnonex.soundwave.old.collector.IntentLogger;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.player.receiver.MediaButtonReceiver;
import com.ixnonex.soundwave.ui.activity.MainActivity;
import com.ixnonex.soundwave.util.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import me.soundwave.soundwave.R;

import roboguice.service.RoboService;

public class SongPlayer extends RoboService implements AudioManager.OnAudioFocusChangeListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener, ImageLoadingListener {

    /**
     * onStartCommand ignores any intent whose action is not one of these four.
     */
    public static final String PREFIX = "me.soundwave.soundwave.player.";
    public static final String START = PREFIX + "START";
    public static final String STOP = PREFIX + "STOP";
    public static final String PAUSE = PREFIX + "PAUSE";
    public static final String PLAYPAUSE = PREFIX + "PLAYPAUSE";

    /**
     * Same id for startForeground each time; stopForeground(true) removes this notification.
     */
    private static final int NOTIFICATION_ID = 1;

    private ComponentName mediaButtonReceiver;
    private RemoteControlClientCompat remoteControlClient;

    private MediaPlayer player;
    private AudioManager audioManager;

    @Inject
    private Context context;
    @Inject
    private ImageLoader imageLoader;
    @Inject
    private Broadcaster broadcaster;

    private Notification notification;
    private Song song;
    /**
     * Tracks PENDING while the player prepares, which MediaPlayer.isPlaying cannot report, and
     * decides what each command does.
     */
    private PlayState currentState;
    private Bitmap albumArt;

    /**
     * songId and listRow are never read back here; they are only echoed into every saved and
     * broadcast state.
     */
    private String songId;
    private int listRow;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        currentState = PlayState.STOPPED;
        setupMediaPlayer();
        setupRemoteControl();
    }

    private void setupMediaPlayer() {
        player = new MediaPlayer();
        player.setOnCompletionListener(this);
        player.setOnPreparedListener(this);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }

    private void setupRemoteControl() {
        // Hardware and lock-screen media buttons are delivered to MediaButtonReceiver through this
        // pending intent. The flags advertise play, play/pause, pause and stop.
        mediaButtonReceiver = new ComponentName(this, MediaButtonReceiver.class);
        Intent i = new Intent(Intent.ACTION_MEDIA_BUTTON);
        i.setComponent(mediaButtonReceiver);
        PendingIntent mbPendingIntent = PendingIntent.getBroadcast(getApplicationContext(),
                0, i, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteControlClient = new RemoteControlClientCompat(mbPendingIntent);

        remoteControlClient.setTransportControlFlags(
                RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE |
                RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                RemoteControlClient.FLAG_KEY_MEDIA_STOP
        );
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart can deliver a null intent; nothing happens then.
        if (intent != null) {
            IntentLogger.logIntent("-", intent);
            if (START.equals(intent.getAction())) {
                startPlayer(intent);
            } else if (PAUSE.equals(intent.getAction())) {
                // While PENDING the player is still preparing, so pause() is skipped. Setting
                // PAUSED still matters, because onPrepared then won't auto-start, and a later
                // PLAYPAUSE starts it through beginPlayback.
                if (currentState != PlayState.STOPPED) {
                    if (currentState != PlayState.PENDING) {
                        player.pause();
                    }
                    currentState = PlayState.PAUSED;
                    updatePlayState(PlayState.PAUSED);
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                    stopForeground(true);
                }
            } else if (PLAYPAUSE.equals(intent.getAction())) {
                // PLAYPAUSE resumes whenever the player is idle and the state is PAUSED or
                // PLAYING. After a transient focus loss, currentState is still PLAYING, so this
                // also resumes.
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
                // stopSelf leads to onDestroy, which releases the player and abandons focus.
                if (currentState != PlayState.STOPPED) {
                    currentState = PlayState.STOPPED;
                    player.stop();
                    updatePlayState(PlayState.STOPPED);
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
                    stopForeground(true);
                    stopSelf();
                }
            }
        }
        // START_STICKY lets the system recreate the service after it is killed, which is why a
        // null intent is handled above.
        return START_STICKY;
    }

    private void startPlayer(Intent intent) {
        try {
            // Any failure reading extras or starting playback is only logged, and the state is
            // left as it was.
            song = intent.getParcelableExtra("song");
            songId = intent.getStringExtra("songId");
            listRow = intent.getIntExtra("listRow", -1);
            String title = intent.getStringExtra("title");
            String artist = intent.getStringExtra("artist");
            String imageUrl = intent.getStringExtra("image");
            // The image loads asynchronously; onLoadingComplete stores it in albumArt, which
            // playSong reads when building the notification and metadata.
            imageLoader.loadImage(imageUrl, this);
            Uri songUri = intent.getParcelableExtra("songUri");
            playSong(title, artist, imageUrl, songUri);
        } catch (Exception e) {
            Lg.e(this, "Failed to start player", e);
        }
    }

    private void playSong(String title, String artist, String imageUrl, Uri songUri) {
        try {
            // reset returns the player to idle from any state, which setDataSource requires.
            player.reset();
            player.setDataSource(this, songUri);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // PENDING is set before prepareAsync because onPrepared starts playback only if the
            // state is still PENDING.
            currentState = PlayState.PENDING;
            player.prepareAsync();

            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_BUFFERING);
            updatePlayState(PlayState.PENDING);
            // The notification is built here but shown only when beginPlayback calls
            // startForeground. A PLAYPAUSE resume reuses it.
            notification = new NotificationCompat.Builder(this)
                    .addAction(getPauseAction(context))
                    .setSmallIcon(R.drawable.status_notification_icon)
                    .setLargeIcon(albumArt)
                    .setColor(getResources().getColor(R.color.palette_soundwave_blue))
                    .setContentTitle(title)
                    .setContentText(artist)
                    .setTicker(title + " - " + artist)
                    .setContentIntent(getPendingIntent())
                    .setOngoing(true).build();

            // The artist string fills the artist, album and album-artist fields alike.
            remoteControlClient.editMetadata(true)
                    .putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, albumArt)
                    .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, artist)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, artist)
                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, artist)
                    .apply();
        } catch (Exception e) {
            // On failure the player goes back to idle and STOPPED is reported, but the service
            // keeps running.
            player.reset();
            currentState = PlayState.STOPPED;
            updatePlayState(PlayState.STOPPED);
        }
    }

    private NotificationCompat.Action getPauseAction(Context context) {
        return new NotificationCompat.Action.Builder(
                android.R.drawable.ic_media_pause,
                getString(R.string.player_action_label_pause),
                getPausePendingIntent(context)).build();
    }

    public PendingIntent getPausePendingIntent(Context context) {
        // Simulates a play/pause key press sent to MediaButtonReceiver. Its request code keeps
        // this pending intent apart from the request-code-0 one in setupRemoteControl, and
        // FLAG_UPDATE_CURRENT replaces the extras.
        KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        Intent intent = new Intent(context, MediaButtonReceiver.class);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, event);
        return PendingIntent.getBroadcast(context,
                KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        currentState = PlayState.STOPPED;
        // After release the player can't be used, so any command arriving later would fail.
        player.release();
        AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        audioManager.abandonAudioFocus(this);
        audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);
        RemoteControlHelper.unregisterRemoteControlClient(audioManager, remoteControlClient);
    }

    @Override
    public void onCompletion(MediaPlayer player) {
        // A finished song is reported as STOPPED, the player is reset to idle, and the service
        // stops itself.
        remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
        updatePlayState(PlayState.STOPPED);
        currentState = PlayState.STOPPED;
        player.reset();
        stopSelf();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // If PAUSE or STOP arrived during preparation, the state is no longer PENDING and playback
        // does not start.
        if (currentState == PlayState.PENDING) {
            beginPlayback();
        }
    }

    private void beginPlayback() {
        // If focus is denied nothing plays; a pending song is marked paused so play/pause can
        // start it.
        int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        if(result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED){
            try {
                // Registration is repeated on every start, including resumes from PLAYPAUSE.
                audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);
                RemoteControlHelper.registerRemoteControlClient(audioManager, remoteControlClient);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                currentState = PlayState.PLAYING;
                player.start();
                updatePlayState(PlayState.PLAYING);
                // Makes the service foreground with the notification from playSong; the pause
                // commands call stopForeground(true) to drop it again.
                startForeground(NOTIFICATION_ID, notification);
            } catch (Exception e) {
                currentState = PlayState.STOPPED;
                updatePlayState(PlayState.STOPPED);
            }
        } else if (currentState == PlayState.PENDING) {
            currentState = PlayState.PAUSED;
            updatePlayState(PlayState.PAUSED);
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                // Resumes only when currentState is still PLAYING, which is the case after a
                // transient loss. Full volume is restored in case it was lowered.
                if (currentState == PlayState.PLAYING) {
                    player.start();
                    updatePlayState(PlayState.PLAYING);
                    player.setVolume(1.0f, 1.0f);
                    remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                }
                break;
            // After a permanent loss, focus is given up; the next PLAYPAUSE reaches beginPlayback,
            // which asks for focus again.
            case AudioManager.AUDIOFOCUS_LOSS:
                currentState = PlayState.PAUSED;
                player.pause();
                updatePlayState(PlayState.PAUSED);
                audioManager.abandonAudioFocus(this);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                RemoteControlHelper.unregisterRemoteControlClient(audioManager, remoteControlClient);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                // currentState is kept as PLAYING, so a later AUDIOFOCUS_GAIN resumes
                // automatically, while the service stays in the foreground.
                player.pause();
                updatePlayState(PlayState.PAUSED);
                remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                // Volume drops to 30% and stays there until AUDIOFOCUS_GAIN resets it to 1.0.
                player.setVolume(0.3f, 0.3f);
                break;
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Used only by the next playSong; a notification already built is not updated.
        albumArt = loadedImage;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }

    /**
     * Opens MainActivity with the current song as an extra. Request code 0 with
     * FLAG_UPDATE_CURRENT replaces the song in any earlier pending intent.
     */
    private PendingIntent getPendingIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("song", song);
        intent.setComponent(new ComponentName(this, MainActivity.class));
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private void updatePlayState(PlayState state) {
        // Preferences are saved with apply, which writes to disk in the background. If saving or
        // adding extras fails, the broadcast still goes out with only playState STOPPED and no
        // song id or row.
        Intent playstateIntent = new Intent(PlayState.ACTION);
        try {
            getSharedPreferences(PlayStateManager.PREFERENCES_NAME, 0).edit()
                    .putString("songId", songId)
                    .putString("playState", state.toString())
                    .putInt("listRow", listRow)
                    .apply();
            playstateIntent.putExtra("playState", state);
            playstateIntent.putExtra("songId", songId);
            playstateIntent.putExtra("listRow", listRow);
        } catch (Exception e) {
            playstateIntent.putExtra("playState", PlayState.STOPPED);
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(playstateIntent);
        // The event bus is notified on every call, whether or not the preferences write succeeded.
        broadcaster.playStateChanged();
    }
}
