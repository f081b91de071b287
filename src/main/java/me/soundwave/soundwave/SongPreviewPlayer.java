package me.soundwave.soundwave;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

import me.soundwave.soundwave.error.ErrorDispatcher;
import me.soundwave.soundwave.localytics.android.LocalyticsManager;
import me.soundwave.soundwave.login.LoginManager;

/**
 * A singleton class which makes it easy to play a media player with one instance
 *
 */
public class SongPreviewPlayer  implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener{
	
	/**
	 * Built once with the Context of the first getInstance call; later calls ignore their context.
	 */
	private static SongPreviewPlayer instance;
	
	private Context context;
	private MediaPlayer mediaPlayer;
	private ImageView previewButton;
	private String currentClip;
	private boolean pendingPlay;
	private int currentListRow;
	private LocalyticsManager localyticsManager;
	
	private SongPreviewPlayer(){
		// needed so as to not allow it to be instantiated without getInstance static method
	}
	
	private SongPreviewPlayer(Context _context){
		mediaPlayer = new MediaPlayer(); 	
		context = _context;
		
		// configure the player
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setOnPreparedListener(this);
		mediaPlayer.setOnCompletionListener(this);
		mediaPlayer.setOnErrorListener(this);
		pendingPlay = false;
	    
	}
	
	/**
	 * Get the static instance of the class
	 * @param _context
	 * @return
	 */
	public static SongPreviewPlayer getInstance(Context _context){
		if(instance == null){
			instance = new SongPreviewPlayer(_context);
		}
		return instance;
	}
	
	/**
	 * Release the instance from memory.
	 */
	public static void releaseInstance(){
		// Releases the MediaPlayer inside and drops the static reference; the next getInstance
		// creates a new player.
		if(instance != null){
			instance.reset();
			instance.mediaPlayer.release();
		}
		instance = null;
	}
	
	/**
	 * Prepare the player so it's ready to play
	 */
	public void preparePlayer(String previewURL){
		
		// setDataSource requires the idle state, which reset reaches from any state.
		mediaPlayer.reset();
		
		// set the url of the preview
		try{
			mediaPlayer.setDataSource(
				    context, Uri.parse(previewURL));
			// asynchronous prepare so as not to jank up the ui
			mediaPlayer.prepareAsync();
			// Set only after prepareAsync is accepted, and cleared by startPlayer or reset.
			// isPending reports it.
			pendingPlay = true;
		}
		catch(Exception ex){
			ErrorDispatcher.logException("SongPreviewPlayerException: preparePlayer", ex);
			currentClip = null;
			reset();
		}	
		
	}
	
	/**
	 * Play a preview. Can take in a different preview to play
	 * @param _previewURL
	 */
	public void playPreview(ImageView _previewButton, String _previewURL, int listRow, String localyticsMsg){
		
		boolean wasPending = pendingPlay;
		// reset the old preview button
		if(previewButton != null){
			// Abandons focus and sets the previous button back to level 0 before the new button is
			// stored.
			reset();
		}
		
		previewButton = _previewButton;
		currentListRow = listRow;
		
		// if we request to play the current track
		if((currentClip != null) && (currentClip.equals(_previewURL))){
			if(wasPending){
				// still preparing; onPrepared starts it
				pendingPlay = true;
				previewButton.setImageLevel(1);
				return;
			}
			// if the clip is paused or finished, and we request the preview again
			// unpause and play it
			startPlayer();
			// A matching URL counts as the current track whatever the row, so the prepared clip is
			// started again rather than reloaded.
			previewButton.setImageLevel(2);
			sendToLocalytics(localyticsMsg);
		}
		// new preview to load
		else{
		
			currentClip = _previewURL;
			// Image levels: 0 is play, 1 is loading, 2 is playing/stop. onPrepared moves this to
			// 2, and reset moves it to 0.
			previewButton.setImageLevel(1);
			preparePlayer(currentClip);

		}
		
	}
	
	/**
	 * Pause the preview
	 */
	public void pausePreview(){
	    mediaPlayer.pause();
	    // Focus is abandoned here, so no later AUDIOFOCUS_GAIN callback resumes a paused preview.
	    reset();
	}
	
	/**
	 * Once the file is prepared, go ahead and play it
	 */
	@Override
	public void onPrepared(MediaPlayer mp) {
	    // Playback may only start once the asynchronous prepare has finished.
	    startPlayer();
	}
	
	/**
	 * Go ahead and start the player
	 */
	public void startPlayer(){
	    AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	    int result = audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,AudioManager.AUDIOFOCUS_GAIN);
	    // Cleared whether or not focus is granted; start and the stop icon follow only on a grant.
	    pendingPlay = false;
	    
	    if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
	        mediaPlayer.start();
	        // change the pause button to stop button
	        previewButton.setImageLevel(2);
	    }
	}
	
	/**
	 * The player stays in the completed state; start on the same URL plays again from the
	 * beginning.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
	    reset();
	}
	
	/**
	 * React to Audio Focus changes
	 */
	@Override
	public void onAudioFocusChange(int focusChange) {
	    // GAIN also restores full volume after a ducking loss.
	    switch (focusChange) {
	    case AudioManager.AUDIOFOCUS_GAIN:
	        // resume playback
	        mediaPlayer.start();
	        // change the pause button to stop button
	        previewButton.setImageLevel(2);
	        mediaPlayer.setVolume(1.0f, 1.0f);
	        break;

	    case AudioManager.AUDIOFOCUS_LOSS:
	    	// pause the player
	    	mediaPlayer.pause();
	    	previewButton.setImageLevel(0);
	        break;
	    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
	        // Lost focus for a short time, stop playback and notify user
	        // will likely regain focus, so just pause playback
	    	mediaPlayer.pause();
	    	previewButton.setImageLevel(0);
	        break;
	    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
	        // Lost focus for a short time, but can duck
	        // but it will resume quickly. Lower the play volume
	    	mediaPlayer.setVolume(0.3f, 0.3f);
	        break;
	    }
	}
	
	/**
	 * Things to do when the we've reset the player after play completion failure or having to reset 
	 * for another preview clip
	 */
	private void reset(){
		
		// remove focus 
		AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audioManager.abandonAudioFocus(this);
		
	    // reset the button to play
		if(previewButton != null){
			previewButton.setImageLevel(0);
		}
		
		
		// pending play is false
		pendingPlay = false;
		
	}
	
	/**
	 * Send a play to localytics
	 * @param localyticsMsg
	 */
	private void sendToLocalytics(String localyticsMsg){
		// play the preview in localytics
		Map<String, String> userAndSong = new HashMap<String, String>();
		userAndSong.put(Constants.TAG_USER_ID, LoginManager.getInstance(context).getUserId());
		localyticsManager = LocalyticsManager.getInstance(context);	
		localyticsManager.tagEvent(localyticsMsg, userAndSong);
	}
	
	/**
	 * Check to see if the player is playing the song and is current
	 * @param _previewURL
	 * @param listRow
	 * @return
	 */
	public boolean isPlaying(String _previewURL, int listRow){
		
		// isPlaying can throw in some player states; that is logged and reported as not playing.
		boolean audioPlaying = false;
		try{
			if((currentClip != null) && 
				(currentClip.equals(_previewURL)) && 
				(currentListRow == listRow) && 
				(mediaPlayer != null) &&
				(mediaPlayer.isPlaying())){
				audioPlaying = true;
			}
		}
		catch(IllegalStateException ex){
			ErrorDispatcher.logException("SongPreviewPlayerException", ex);
		}
		
		return audioPlaying;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		ErrorDispatcher.logErrorMessage("MEDIA_PLAYER_ERROR: " + what + " " + extra);
		currentClip = null;
		// Returning false makes MediaPlayer call onCompletion, which resets the button and
		// abandons focus.
		return false;
	}
	
	/*
	 * Stop the current audio
	 */
	public void releasePlayer(){
	
		// Pauses only when playing; the MediaPlayer object is not released here.
		if(mediaPlayer != null){
			 if(mediaPlayer.isPlaying()){
				 pausePreview();
			 }
		}
		 
	}
	
	/*
     * Whether the given clip on the given row is still being prepared for playback.
     */
	public boolean isPending(String _previewURL, int listRow){
		// True only between a successful prepareAsync and startPlayer or reset, for the same URL
		// and the same row.
		return (   (currentClip != null) && 
	            (currentClip.equals(_previewURL)) && 
	            (currentListRow == listRow) && 
	            (pendingPlay));
	}
	
}
