/*
 * Opens the dialog for adding a song to a group, passing the song as a parcelable argument under
 * the key 'song'.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.inject.Inject;

import com.ixnonex.soundwave.old.model.Song;
import me.soundwave.soundwave.ui.widget.GroupAddSongDialog;
import com.ixnonex.soundwave.old.util.FragmentUtil;

public class ShareToGroupListener implements View.OnClickListener {

    private Song song;

    @Inject
    private FragmentUtil fragmentUtil;

    @Override
    public void onClick(View v) {
        synchronized (this) {
            // Clicks with no song or no context are ignored. No injection call runs in this class,
            // so fragmentUtil must already be filled before the first click.
            if (song == null || v.getContext() == null) {
                return;
            }

            addSongToGroup(v.getContext());
        }
    }

    private void addSongToGroup(Context context) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("song", song);
        fragmentUtil.showDialog(context, GroupAddSongDialog.class, bundle);
    }

    public void setSong(Song song) {
        this.song = song;
    }
}
