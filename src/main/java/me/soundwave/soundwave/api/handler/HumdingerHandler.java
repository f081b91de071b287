/*
 * Sets the logged-in user's humdinger to the chosen song after the server accepts it, then closes
 * the current screen. The login manager is injected when the handler is built, and all three
 * outcome callbacks pop the fragment's back stack.
 */
package me.soundwave.soundwave.api.handler;

import android.support.v4.app.Fragment;

import com.google.inject.Inject;

import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.Song;
import me.soundwave.soundwave.ui.MessageDispatcher;

import roboguice.RoboGuice;

public class HumdingerHandler implements IAPIHandler {
    @Inject
    private LoginManager loginManager;
    private Fragment fragment;
    private Song selectedSong;

    public HumdingerHandler(Fragment fragmentRef, Song selectedSong) {
        this.fragment = fragmentRef;
        this.selectedSong = selectedSong;
        // Injection runs here, so loginManager is set before any callback reads it; it comes from
        // the injector of the fragment's activity.
        RoboGuice.getInjector(fragmentRef.getActivity()).injectMembersWithoutViews(this);
    }

    @Override
    public void onResponseReturnedBackground(APIResponse response) {

    }

    @Override
    public void onResponseSuccess(APIResponse response) {
        try {
            // The text is the song's title and artist joined by " - ", so a title "Hey" by "Band"
            // is stored as "Hey - Band".
            String humdinger = String.format("%s - %s", selectedSong.getTitle(), selectedSong.getArtist());
            loginManager.getUser().setHumdinger(humdinger);
        } catch (Exception e) {
            MessageDispatcher.logException("Error updating user details", e);
        }
        fragment.getFragmentManager().popBackStack();
    }

    @Override
    public void onResponseError(APIResponse response) {
        fragment.getFragmentManager().popBackStack();
    }

    @Override
    public void onRequestFailed(APIRequest request) {
        fragment.getFragmentManager().popBackStack();
    }
}
