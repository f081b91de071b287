/*
 * Opens a playlist page for the playlist set through setPlaylist and records a page view. The
 * playlist type selects which page class is used and which analytics label is sent. Clicks with no
 * playlist are ignored.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.view.View;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.Playlist;
import com.ixnonex.soundwave.old.ui.page.Page;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;
import me.soundwave.soundwave.ui.page.PlaylistPage;
import me.soundwave.soundwave.ui.page.SharedPlaylistPage;
import com.google.inject.Inject;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;

public class ViewPlaylistListener extends PageChangeListener {

    @Inject private AnalyticsManager analyticsManager;

    private Playlist playlist;

    @Override
    public synchronized void onClick(View v) {
        if (playlist != null) {
            super.onClick(v);

            Bundle args = new Bundle();
            // Both page classes receive the playlist in the same argument key, playlist.
            args.putParcelable("playlist", playlist);

            Page playlistPage;

            // Only USER_SHARED playlists get the shared page; every other type, present or added
            // later, falls to the default page.
            switch (playlist.getPlaylistType()) {
                case USER_SHARED: {
                    analyticsManager.sendPageView(v.getResources().getString(R.string.action_view_shared_playlist));
                    playlistPage = PageManager.getPage(v.getContext(), SharedPlaylistPage.class.getName(), args);
                    break;
                }
                default: {
                    analyticsManager.sendPageView(v.getResources().getString(R.string.action_view_yay_playlist));
                    playlistPage = PageManager.getPage(v.getContext(), PlaylistPage.class.getName(), args);
                    break;
                }
            }

            // pageChanger is usable only because super.onClick ran earlier in this branch.
            pageChanger.setContentPage(playlistPage);
        }
    }

    public void setPlaylist(Playlist playlist) {
        this.playlist = playlist;
    }

}
