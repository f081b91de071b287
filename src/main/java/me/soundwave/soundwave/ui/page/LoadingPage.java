/*
 * Resolves a deep link: onCreate reads the "resource", "id" and "action" arguments, asks the API
 * for a user or a song, and while waiting shows a loading layout. On success the matching profile
 * page replaces the content as root, carrying the fetched object and the original action; on
 * failure the error is only logged.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.User;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;

public class LoadingPage extends RoboFragment implements Page {

	@Inject
	private PageChanger pageChanger;

	@Inject
	private APIServiceBuilder apiServiceBuilder;

	private String action;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any resource other than "users" or "songs" sends no request, so the page stays on its
		// loading view.
		String path = getArguments().getString("resource");
		String value = getArguments().getString("id");
		action = getArguments().getString("action");

		if ("users".equals(path)) {
			apiServiceBuilder.getSoundwaveAPIService().getUser(value, userCallback);
		} else if ("songs".equals(path)) {
			apiServiceBuilder.getSoundwaveAPIService().getSong(value, songCallback);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page_loading, container, false);
	}

	@Override
	public int getMenuId() {
		return -1;
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.title_loadingpage);
	}

	@Override
	public String getPageSubtitle() {
		return null;
	}

	/**
	 * Field initializers run at construction, so both callbacks exist before onCreate issues the
	 * request.
	 */
	private Callback<Song> songCallback = new Callback<Song>() {

		@Override
		public void success(Song song, Response response) {
			goToSongProfilePage(song);
		}

		@Override
		public void failure(RetrofitError error) {
			// Failure only logs; the loading layout remains on screen.
			Lg.e(this, "Failed to load song deep link page", error);
		}
	};

	final void goToSongProfilePage(Song song) {
		Bundle args = new Bundle();
		args.putParcelable("song", song);
		// The action is forwarded unchanged and may be null if it was not in the arguments.
		args.putString("action", action);

		Page page = PageManager.getSongProfile(getActivity(), args);
		pageChanger.setContentPageAsRoot(page);
	}

	private Callback<User> userCallback = new Callback<User>() {

		@Override
		public void success(User user, Response response) {
			goToUserProfilePage(user);
		}

		@Override
		public void failure(RetrofitError error) {
			Lg.e(this, "Failed to load user deep link page", error);
		}
	};

	final void goToUserProfilePage(User user) {
		Bundle args = new Bundle();
		args.putParcelable("user", user);
		args.putString("action", action);

		Page page = PageManager.getUserProfile(getActivity(), args);
		pageChanger.setContentPageAsRoot(page);
	}
}
