/*
 * Pages through the actions of one batch card, one album page per action, each page 95% of the
 * pager width. The constructor injects shared listeners and play state via RoboGuice and takes the
 * card's user from its first action. instantiateItem inflates a page and stores its views in the
 * adapter's fields. It binds song art and text, attaches an open-action click, a delete long-click
 * and a preview button, then adds the page. The private helpers read those fields, so they must
 * run inside the same instantiateItem call.
 */
package com.ixnonex.soundwave.old.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.event.listener.ActionCardListener;
import com.ixnonex.soundwave.old.event.listener.DeleteBatchCardListener;
import com.ixnonex.soundwave.old.event.listener.SongPreviewListener;
import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.SoundCloudTrack;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.card.BatchCard;
import com.ixnonex.soundwave.old.player.PlayStateManager;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.widget.DontPressWithParentImageView;
import com.ixnonex.soundwave.old.util.Image;
import com.ixnonex.soundwave.util.ImageLoader;
import com.ixnonex.soundwave.util.StringUtils;

import java.util.List;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

public class BatchViewPagerAdapter extends PagerAdapter {

    @Inject
    private SongPreviewListener songPreviewListener;

    @Inject
    protected UserSession userSession;

    @Inject
    private ImageLoader imageLoader;

    /**
     * One injected instance serves every page; each page sets the same card, user and refreshable
     * on it, so the values stay identical.
     */
    @Inject
    private DeleteBatchCardListener deleteListener;

    @Inject
    private PlayStateManager playStateManager;

    private BatchCard batchCard;
    private List<Action> actions;
    private User user;
    private LayoutInflater inflater;
    private Refreshable<BatchCard> refreshable;

    /**
     * These point at the views of the most recently instantiated page only.
     */
    private ImageView mainImageView;
    private TextView artistField;
    private TextView songNameField;
    private DontPressWithParentImageView previewButton;
    private ProgressBar previewButtonPending;

    public BatchViewPagerAdapter(Context context, BatchCard batchCard, Refreshable<BatchCard> refreshable) {
        RoboGuice.injectMembers(context, this);
        this.inflater = LayoutInflater.from(context);
        this.refreshable = refreshable;
        this.batchCard = batchCard;
        this.actions = batchCard.getActivities();
        // The first action's user is treated as the owner of the whole card and is later copied
        // onto every action a page shows.
        this.user = actions.get(0).getUser();
    }

    @Override
    public int getCount() {
        return actions == null ? 0 : actions.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so an identity comparison
        // suffices.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View layout = inflater.inflate(R.layout.action_card_big_album, container, false);
        mainImageView = (ImageView) layout.findViewById(R.id.card_main_image);
        artistField = (TextView) layout.findViewById(R.id.song_artist);
        songNameField = (TextView) layout.findViewById(R.id.song_title);
        previewButton = (DontPressWithParentImageView) layout.findViewById(R.id.preview_button);
        previewButtonPending = (ProgressBar) layout.findViewById(R.id.preview_button_pending);

        Action action = actions.get(position);
        action.setUser(user);
        Song song = action.getSong();

        imageLoader.displayImage(song.getImageURL(), mainImageView, Image.getAlbumArtOptions(layout.getContext()));
        artistField.setText(song.getArtist());
        songNameField.setText(song.getTitle());

        if (mainImageView != null) {
            ActionCardListener actionListener = new ActionCardListener();
            actionListener.setAction(action);
            actionListener.setIncludeSourceUser(shouldIncludeSourceUser(action));
            mainImageView.setOnClickListener(actionListener);

            deleteListener.setCard(batchCard);
            deleteListener.setUser(user);
            deleteListener.setRefreshable(refreshable);

            mainImageView.setOnLongClickListener(deleteListener);
        }

        displayPreviewButton(action);

        container.addView(layout);

        return layout;
    }

    /**
     * True only for PLAY actions whose card owner is not the signed-in user.
     */
    private boolean shouldIncludeSourceUser(Action action) {
        return action.getActionType() == ActionType.PLAY
                && !TextUtils.equals(user.getId(), userSession.getUserId());
    }


    /**
     * A SoundCloud action with a stream URL gets the SoundCloud drawable and tracks play state by
     * its SoundCloud id. Otherwise a song with a clip URL gets the normal drawable, keyed by song
     * id. With neither, the button and spinner are hidden. The click listener is set in every
     * case.
     */
    private void displayPreviewButton(Action action) {
        Song song = action.getSong();

        if (isSoundCloudStreamable(action)) {
            previewButton.setImageResource(R.drawable.play_pause_button_soundcloud);
            adjustPreviewButtonState(song.getSoundcloudMeta().getId());
        }
        else if (StringUtils.isNotBlank(song.getClipURL())) {
            previewButton.setImageResource(R.drawable.play_pause_button);
            adjustPreviewButtonState(song.getId());
        } else {
            previewButton.setVisibility(View.GONE);
            previewButtonPending.setVisibility(View.GONE);
        }

        final Song previewSong;
        final SoundCloudTrack previewTrack;
        if (isSoundCloudStreamable(action)) {
            previewSong = null;
            previewTrack = SoundCloudTrack
                    .createFromSong(song);
        }
        else {
            previewSong = song;
            previewTrack = null;
        }

        // songPreviewListener is one injected instance shared by all pages, so both song and track
        // are set on every click, one of them null, overwriting what another page left there.
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                songPreviewListener.setSong(previewSong);
                songPreviewListener.setSoundCloudTrack(previewTrack);
                songPreviewListener.onClick(v);
            }
        });
    }

    /**
     * Playing sets image level 1, otherwise 0; the spinner uses INVISIBLE rather than GONE, so it
     * keeps its space in the layout.
     */
    private void adjustPreviewButtonState(String playerId) {
        boolean isPlaying = playStateManager.isPlaying(playerId, -1);
        boolean isPending = playStateManager.isPending(playerId, -1);

        previewButton.setImageLevel(isPlaying ? 1 : 0);
        previewButton.setVisibility(View.VISIBLE);

        previewButtonPending.setVisibility(isPending ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isSoundCloud(Action action) {
        // The match ignores case, so "soundcloud" also qualifies.
        return "SoundCloud".equalsIgnoreCase(action.getSource());
    }

    private boolean isSoundCloudStreamable(Action action) {
        return isSoundCloud(action) && action.getSong().getSoundcloudMeta() != null
                && StringUtils.isNotBlank(action.getSong().getSoundcloudMeta().getStreamUrl());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public float getPageWidth(int position) {
        // Less than 1, so the edge of the next page shows beside the current one.
        return 0.95f;
    }

}
