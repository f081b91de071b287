package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.view.View;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.Playlist;
import com.ixnonex.soundwave.old.ui.page.Page;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;

/**
 * Opens the page for the playlist from setPlaylist; clicks before that are ignored.
 */
public class ViewPlaylistListener extends PageChangeListener {

    private Playlist playlist;

    @Override
    public synchronized void onClick(View v) {
        if (playlist != null) {
            super.onClick(v);

            Bundle args = new Bundle();
            args.putParcelable("playlist", playlist);

            Page playlistPage;

            // USER_SHARED gets the shared page and its analytics action; any other type falls to
            // the default page. A null type would throw here.
            switch (playlist.getPlaylistType()) {
                case USER_SHARED: {
                    analyticsManager.sendParameters(v.getResources().getString(R.string.action_view_shared_playlist));
                    playlistPage = PageManager.getSharedPlaylistPage(v.getContext(), args);
                    break;
                }
                default: {
                    analyticsManager.sendParameters(v.getResources().getString(R.string.action_view_yay_playlist));
                    playlistPage = PageManager.getPlaylistPage(v.getContext(), args);
                    break;
                }
            }

            changePage(playlistPage, v);
        }
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

}
