/*
 * Shows a song taken from the fragment arguments under "song", with its art, title and artist, and
 * wires four share buttons to injected listeners. Each listener is given the song before it is
 * attached, so a click acts on the song this dialog was opened with. While started, the dialog is
 * registered with the broadcast manager, and any broadcast delivered to it dismisses it. onStop
 * unregisters it, so a stopped dialog gets no such calls.
 */
package me.soundwave.soundwave.ui.widget;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;
import me.soundwave.soundwave.event.listener.GooglePlusShareListener;
import me.soundwave.soundwave.event.listener.ShareInButtonListener;
import me.soundwave.soundwave.event.listener.ShareOutButtonListener;
import me.soundwave.soundwave.event.listener.TwitterShareListener;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.util.Image;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

/**
 * Dialog showing options for sharing a song and registering for generic broadcast intents
 * which will cause the dialog to dismiss itself (this register follows the current instance
 * of the dialog instead of the whole class).
 * 
 * @see SoundwaveBroadcastCallback
 */
public class ShareDialog extends RoboDialogFragment implements SoundwaveBroadcastCallback {

	//injected resources
	@Inject
	private ShareInButtonListener shareInButtonListener;
	@Inject
	private ShareOutButtonListener shareOutButtonListener;
	@Inject
	private TwitterShareListener shareTwitterButtonListener;
	@Inject
	private GooglePlusShareListener googlePlusShareListener;
	@Inject 
	private SoundwaveBroadcastManager soundwaveBroadcastManager;
	@Inject 
	private SoundwaveBroadcastReceiver soundwaveBroadcastReceiver;
	
	//requested views
	@InjectView(R.id.song_image)
	private ImageView songImageView;
	@InjectView(R.id.song_title_share)
	private TextView songTitleField;
	@InjectView(R.id.song_artist_share)
	private TextView songArtistField;
	@InjectView(R.id.button_share_in)
	private TextView shareInButton;
	@InjectView(R.id.button_share_out)
	private TextView shareOutButton;
	@InjectView(R.id.button_share_twitter)
	private TextView shareTwitterButton;
	@InjectView(R.id.button_share_googleplus)
	private TextView shareGooglePlusButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Gives the dialog no title bar; theme 0 lets DialogFragment pick its default theme for
		// that style.
		setStyle(STYLE_NO_TITLE, 0);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_share, container, false);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Registers this instance, not the class, pairing the injected receiver with this dialog
		// as the callback; it must be matched by the unregister in onStop.
		soundwaveBroadcastManager.registerShareDialog(soundwaveBroadcastReceiver, this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		soundwaveBroadcastManager.unregister(soundwaveBroadcastReceiver);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Callers must put a Song under "song"; every view set up below reads from it directly.
		Song song = (Song) getArguments().getParcelable("song");
		//setup image
		ImageLoader.getInstance().displayImage(song.getImageURL(), songImageView, Image.getAlbumArtOptions(getActivity()));
		//setup title
		songTitleField.setText(song.getTitle());
		//setup artist
		songArtistField.setText(song.getArtist());
		//set button click listeners
		synchronized (shareInButtonListener) {
			// Setting the song and attaching the listener happen inside one synchronized block, so
			// other code locking on the same object cannot run between the two calls.
			shareInButtonListener.setSong(song);
			shareInButton.setOnClickListener(shareInButtonListener);
		}
		synchronized (googlePlusShareListener) {
			googlePlusShareListener.setSong(song);
			// The user is reset to null each time, so a user set on this listener elsewhere is not
			// carried into this dialog's share.
			googlePlusShareListener.setUser(null);
			shareGooglePlusButton.setOnClickListener(googlePlusShareListener);
		}
		synchronized (shareOutButtonListener) {
			shareOutButtonListener.setSong(song);
			shareOutButton.setOnClickListener(shareOutButtonListener);
		}
		synchronized (shareTwitterButton) {
			shareTwitterButtonListener.setSong(song);
			shareTwitterButton.setOnClickListener(shareTwitterButtonListener);
		}
	}
	
	@Override
	public void onSoundwaveBroadcastReceived(Intent intent) {
		// Any broadcast routed to this callback closes the dialog, whatever its action.
		dismiss();
	}

}
