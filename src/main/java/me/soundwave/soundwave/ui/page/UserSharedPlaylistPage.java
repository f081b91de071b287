/*
 * Builds the playlist this page shows from the User passed in the fragment arguments, as a
 * USER_SHARED playlist owned by that user. onCreate runs the parent's setup first and then builds
 * the playlist. isOwnPlaylist builds it on demand if it is still null, so it can answer before
 * onCreate reaches that step, and then compares the owner id with the logged-in user's id.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;

import com.ixnonex.soundwave.old.model.Playlist;
import com.ixnonex.soundwave.old.model.PlaylistType;
import com.ixnonex.soundwave.old.model.User;

public class UserSharedPlaylistPage extends SharedPlaylistPage {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This always assigns a fresh Playlist, replacing any one that isOwnPlaylist already built
        // lazily; both are built from the same "user" argument, so the owner id is the same.
        createPlaylistFromUser();
    }

    @Override
    protected boolean isOwnPlaylist() {
        // Guards calls that arrive while the field is still unset, so the owner id below is never
        // read from a null playlist.
        if (playlist == null)
            createPlaylistFromUser();

        return playlist.getOwnerId().equals(loginManager.getUserId());
    }

    private void createPlaylistFromUser() {
        // The arguments must hold a User under "user". If they don't, user is null and
        // user.getId() throws.
        final User user = (User) getArguments().getParcelable("user");

        playlist = new Playlist();
        playlist.setOwner(user);
        playlist.setOwnerId(user.getId());
        playlist.setPlaylistType(PlaylistType.USER_SHARED);
    }
}
