/*
 * Lets the user pick one or more of her playlists, or create a new one, and then adds the song of
 * the Action passed under "actionCard" to the picked playlists. A child UserPlaylistsSelectList
 * fragment shows the playlists. The picks are kept in selectedPlaylists through addToPlaylist and
 * removeFromPlaylist, and each of these refreshes that list's adapter. A local broadcast receiver
 * is registered only while the dialog is resumed. Creating a playlist goes through the API with
 * this dialog as handler, and the parsed reply updates the list; the select button sends the
 * selection and closes the dialog.
 */
package me.soundwave.soundwave.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import roboguice.fragment.RoboSherlockDialogFragment;
import com.google.gson.Gson;
import com.google.inject.Inject;

import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIClientBuilder;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResource;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.Playlist;
import me.soundwave.soundwave.model.PlaylistAction;
import com.ixnonex.soundwave.old.model.PlaylistSelect;
import me.soundwave.soundwave.model.Playlists;
import me.soundwave.soundwave.receiver.AddToPlaylistReceiver;
import me.soundwave.soundwave.ui.list.UserPlaylistsSelectList;

import org.apache.commons.lang3.StringUtils;

/**
 * This dialog is displayed when the user attempts to add a song to her playlist
 */
public class UserPlaylistsDialog extends RoboSherlockDialogFragment 
		implements View.OnClickListener, TextView.OnEditorActionListener, IAPIHandler {
	
	/**
	 * Local broadcasts with this action reach addToPlaylistReceiver, but only between onResume and
	 * onPause.
	 */
	public static final String ADD_TO_PLAYLIST_ACTION = "me.soundwave.soundwave.ADD_TO_PLAYLIST";
	
	@Inject
	private APIClientBuilder apiClientBuilder;
	
	@Inject
	private LoginManager loginManager;
	
	@Inject
	private AnalyticsManager analyticsManager;
	
	private UserPlaylistsSelectList userPlaylistsSelectList;
	private EditText createPlaylistField;
	/**
	 * Created in onCreateView, so addToPlaylist and removeFromPlaylist throw if called before the
	 * view exists; duplicates are not checked.
	 */
	private List<Playlist> selectedPlaylists;
	
	private Action action;
	
	private AddToPlaylistReceiver addToPlaylistReceiver;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		action = getArguments().getParcelable("actionCard");
		// The receiver gets a reference to this dialog. It is created once here but registered and
		// unregistered on every resume and pause, so those two calls must stay paired.
		addToPlaylistReceiver = new AddToPlaylistReceiver(this);
	}
	
	public void onResume() {
		super.onResume();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ADD_TO_PLAYLIST_ACTION);
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
				addToPlaylistReceiver, filter);
	}
	
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(addToPlaylistReceiver);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		/*
		 * Inflate the view
		 */
		View view = inflater.inflate(R.layout.fragment_user_playlists, null);
		
		// A page view is sent every time the view is created, not once per dialog.
		analyticsManager.sendPageView(getString(R.string.ca_add_to_playlist));
		
		selectedPlaylists = new ArrayList<Playlist>();
		
		createPlaylistField = (EditText) view.findViewById(R.id.playlists_create_playlist_field);
		createPlaylistField.setOnEditorActionListener(this);
		((Button) view.findViewById(R.id.playlists_cancel_button)).setOnClickListener(this);
		((Button) view.findViewById(R.id.playlists_select_button)).setOnClickListener(this);
		
		/*
		 * Show every user playlist
		 */
		Bundle bundle = new Bundle();
		bundle.putSerializable("primaryResource", APIResource.USERS);
		bundle.putString("id", loginManager.getUserId());
		bundle.putParcelable("user", loginManager.getUser());
		// The list gets the signed-in user's id and User, and it is hosted by the child fragment
		// manager so it lives inside this dialog's layout.
		userPlaylistsSelectList = (UserPlaylistsSelectList) Fragment
				.instantiate(getActivity(), UserPlaylistsSelectList.class.getName(), bundle);
		getChildFragmentManager()
				.beginTransaction()
				.replace(R.id.playlists_fragment_container, userPlaylistsSelectList)
				.commit();
		
		return view;
		
	}
	
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		
		// The title feature has to be requested before the dialog gets its content, which
		// DialogFragment sets after this method returns.
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		
		/*
		 * Remove the title bar
		 */
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		
		return dialog;
		
	}

	@Override
	public void onClick(View view) {
		
		switch(view.getId()) {
		
			case R.id.playlists_cancel_button:
				// Cancel records an event and closes without sending anything.
				analyticsManager.sendEvent(getString(R.string.ca_add_to_playlist), 
						getString(R.string.ac_cancel));
				dismiss();
				break;
				
			case R.id.playlists_select_button:
				
				Editable playlistNameField = createPlaylistField.getText();
				
				// A typed name that is not empty takes priority. That click creates a playlist,
				// leaves the dialog open and does not submit the selection. With nothing selected,
				// the click does nothing.
				if(StringUtils.isNotEmpty(playlistNameField)) {
					
					/*
					 * Create a new playlist
					 */
					addNewPlaylist(playlistNameField);
					
				} else if(selectedPlaylists.size() > 0) {
					analyticsManager.sendEvent(getString(R.string.ca_add_to_playlist), 
							getString(R.string.ac_add));
					// No handler is passed here, and the dialog closes right away without waiting
					// for the reply.
					apiClientBuilder.configure(getActivity())
							.addSongToPlaylists(createPlaylistObject());
					dismiss();
				}
				
				break;
				
		}
		
	}
	
	public void addToPlaylist(Playlist playlist) {
		// This method and removeFromPlaylist both refresh the child list's adapter after changing
		// the selection.
		selectedPlaylists.add(playlist);
		
		/*
		 * Refresh the list
		 */
		userPlaylistsSelectList.getCardAdapter().notifyDataSetChanged();
	}
	
	public void removeFromPlaylist(Playlist playlist) {
		// List.remove drops only the first element equal to the playlist, so a playlist added
		// twice stays selected once.
		selectedPlaylists.remove(playlist);
		
		/*
		 * Refresh the list
		 */
		userPlaylistsSelectList.getCardAdapter().notifyDataSetChanged();
	}
	
	private void addNewPlaylist(CharSequence a_playlistName) {
		
		/*
		 * Create a playlist with the text supplied in the textfield
		 */
		analyticsManager.sendEvent(getString(R.string.ca_add_to_playlist), 
				getString(R.string.ac_create));
		Playlist playlist = new Playlist();
		// The name is trimmed before sending; for example, "  Road trip " becomes "Road trip".
		playlist.setName(StringUtils.trim(a_playlistName.toString()));
		
		/*
		 * Create the playlist; the response refreshes the list
		 */
		apiClientBuilder
				.configure(getActivity(), this)
				.createUserPlaylist(loginManager.getUserId(), playlist);
		
		// The field is cleared right after the create call, so a later select click with an empty
		// field submits the selection instead of creating again.
		createPlaylistField.setText("");
		
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		
		switch(actionId) {
		
		// Only the Done action is consumed. It creates a playlist when the field has text and
		// hides the keyboard either way, while other actions return false so the default handling
		// runs.
		case EditorInfo.IME_ACTION_DONE:
			
			Editable playlistNameField = createPlaylistField.getText();
			
			if(StringUtils.isNotEmpty(playlistNameField)) {
				
				/*
				 * Create a new playlist
				 */
				addNewPlaylist(playlistNameField);
			}
			
			hideKeyboard(view);
			return true;
				
		}
		return false;
		
	}
	
	/**
	 * Converts the view state to an object that can be posted on the server
	 * @return a playlistsObject
	 */
	private Playlists createPlaylistObject() {
		
		Playlists playlistsObject = new Playlists();
		
		PlaylistAction playlistActionObject = new PlaylistAction();
		// The action from the arguments must carry a user and a song, since their ids are read
		// without checks.
		playlistActionObject.setId(action.getId());
		playlistActionObject.setUserId(action.getUser().getId());
		playlistActionObject.setSongId(action.getSong().getId());
		
		playlistsObject.setAction(playlistActionObject);
		playlistsObject.setPlaylists(selectedPlaylists);
		
		return playlistsObject;
	}
	
	/**
	 * Hides the keyboard after the create playlist action done button
	 * has been pressed
	 */
	private void hideKeyboard(TextView view) {
		InputMethodManager inputManager = (InputMethodManager)  view.getContext()
		        .getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onResponseReturnedBackground(APIResponse response) {
	}

	@Override
	public void onResponseSuccess(APIResponse response) {
		
		Gson gson = new Gson();
		// In this class only playlist creation registers this dialog as handler, so the content is
		// parsed as a PlaylistSelect and passed to the list to redraw.
		PlaylistSelect playlistSelect = gson.fromJson(response.getContent(), PlaylistSelect.class);
		userPlaylistsSelectList.updateCardList(playlistSelect);
		
	}

	@Override
	public void onResponseError(APIResponse response) {
	}

	@Override
	public void onRequestFailed(APIRequest request) {
	}
	
}
