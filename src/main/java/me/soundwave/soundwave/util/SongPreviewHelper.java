/*
 * Sets up a song row's preview play button, its loading indicator and its click listener. Public
 * overloads take an Action or a Song, decide whether the song has a SoundCloud stream, and pass
 * that decision to private methods. The button shows a SoundCloud or clip image, or is hidden when
 * there is neither a stream nor a clip URL. Its playing and pending looks come from
 * PlayStateManager. The listener receives either a SoundCloud track or the song itself.
 */
package me.soundwave.soundwave.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.SongPreviewListener;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.SoundCloudTrack;
import me.soundwave.soundwave.model.SoundcloudMeta;
import me.soundwave.soundwave.player.PlayStateManager;

import org.apache.commons.lang3.StringUtils;

import roboguice.RoboGuice;

public class SongPreviewHelper {
    @Inject
    private PlayStateManager playStateManager;

    @Inject
    public SongPreviewHelper(Context context) {
        // Members are injected against the given context inside the constructor, so
        // playStateManager is set before any method runs.
        RoboGuice.injectMembers(context, this);
    }

    /**
     * The Action overloads also require the source to be "SoundCloud", and they check the stream
     * URL with StringUtils.isNotBlank instead of TextUtils.isEmpty.
     */
    public void updatePreviewButton(ImageView playButton, ProgressBar loadingIndicator, Action action, int listRow) {
        boolean isStreamable = isSoundCloudStreamable(action);
        updatePreviewButton(playButton, loadingIndicator, action.getSong(), listRow, isStreamable);
    }

    public void updatePreviewButton(ImageView playButton, ProgressBar loadingIndicator, Song song, int listRow) {
        boolean isStreamable = isSoundCloudStreamable(song);
        updatePreviewButton(playButton, loadingIndicator, song, listRow, isStreamable);
    }

    public void updatePreviewListener(SongPreviewListener songPreviewListener, Action action, int listRow) {
        updatePreviewListener(songPreviewListener, action.getSong(), listRow, isSoundCloudStreamable(action));
    }

    public void updatePreviewListener(SongPreviewListener songPreviewListener, Song song, int listRow) {
        updatePreviewListener(songPreviewListener, song, listRow, isSoundCloudStreamable(song));
    }

    /**
     * A stream wins over a clip. For example, a song with both a stream URL and a clip URL gets
     * the SoundCloud image and is looked up by its SoundCloud id, not its song id.
     */
    private void updatePreviewButton(ImageView playButton, ProgressBar loadingIndicator, Song song, int listRow, boolean isStreamable) {
        if (isStreamable) {
            playButton.setImageResource(R.drawable.song_preview_soundcloud_button);

            adjustPreviewButtonState(playButton, loadingIndicator, song.getSoundcloudMeta().getId(), listRow);
        } else if (!StringUtils.isNotBlank(song.getClipURL())) {
            playButton.setVisibility(View.GONE);
            loadingIndicator.setVisibility(View.GONE);
        } else {
            playButton.setImageResource(R.drawable.song_preview_clip_button);

            adjustPreviewButtonState(playButton, loadingIndicator, song.getId(), listRow);
        }
    }

    private void adjustPreviewButtonState(ImageView playButton, ProgressBar loadingIndicator, String songId, int listRow) {
        // The row is shifted down by one for the play state lookups, so row 3 is queried as
        // position 2.
        boolean songIsPlaying = playStateManager.isPlaying(songId, listRow - 1);
        // Image level 1 marks the playing state and 0 the idle one.
        playButton.setImageLevel(songIsPlaying ? 1 : 0);
        playButton.setVisibility(View.VISIBLE);

        boolean isPending = playStateManager.isPending(songId, listRow - 1);
        // INVISIBLE, unlike GONE, keeps the indicator's space in the layout.
        int loadingVisibility = isPending ? View.VISIBLE : View.INVISIBLE;
        loadingIndicator.setVisibility(loadingVisibility);
    }

    private void updatePreviewListener(SongPreviewListener songPreviewListener, Song song, int listRow, boolean isStreamable) {
        if (song == null) {
            return;
        }
        
        // The lock keeps the song, track and row changes together for any code that also
        // synchronizes on this listener.
        synchronized (songPreviewListener) {
            if (isStreamable) {
                songPreviewListener.setSong(null);
                songPreviewListener.setSoundCloudTrack(SoundCloudTrack.createFromSong(song));
            } else {
                songPreviewListener.setSong(song);
                songPreviewListener.setSoundCloudTrack(null);
            }
    
            songPreviewListener.setListRow(listRow);
        }
    }

    /**
     * A stream URL made only of spaces fails this check but passes the Song check below.
     */
    private boolean isSoundCloudStreamable(Action action) {
        return isSoundCloud(action) && action.getSong().getSoundcloudMeta() != null
                && StringUtils.isNotBlank(action.getSong().getSoundcloudMeta().getStreamUrl());
    }

    private boolean isSoundCloudStreamable(Song song) {
        // A null song, or one without SoundCloud data, is treated as not streamable.
        SoundcloudMeta soundcloudMeta = song == null ? null : song.getSoundcloudMeta();

        return soundcloudMeta != null && !TextUtils.isEmpty(soundcloudMeta.getStreamUrl());
    }

    private boolean isSoundCloud(Action action) {
        return action != null && "SoundCloud".equalsIgnoreCase(action.getSource());
    }
}
