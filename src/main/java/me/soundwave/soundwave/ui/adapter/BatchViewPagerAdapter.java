/*
 * Shows the actions of one BatchCard as swipeable pages, each with album art, artist, title and a
 * preview button. The constructor injects dependencies, then fixes the first action's user as the
 * user for every page. instantiateItem inflates a page, stores its widgets in fields and binds the
 * song. It wires a click listener that opens the action and a long-click listener that deletes the
 * whole card. It then picks the preview button's look and target from the song's SoundCloud
 * metadata or clip URL and the current play state. Pages are the inflated views themselves, so
 * isViewFromObject compares by identity and destroyItem simply removes the view.
 */
package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.ActionCardListener;
import me.soundwave.soundwave.event.listener.DeleteBatchCardListener;
import me.soundwave.soundwave.event.listener.SongPreviewListener;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.SoundCloudTrack;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.card.BatchCard;
import me.soundwave.soundwave.player.PlayStateManager;
import me.soundwave.soundwave.ui.Refreshable;
import me.soundwave.soundwave.ui.widget.DontPressWithParentImageView;

import org.apache.commons.lang3.StringUtils;

import roboguice.RoboGuice;

public class BatchViewPagerAdapter extends PagerAdapter {

    private LayoutInflater inflater;

    /**
     * This and the other widget fields below are overwritten on each instantiateItem call, so they
     * refer to the page created most recently, not to any particular position.
     */
    private ImageView mainImageView;

    @Inject
    private DeleteBatchCardListener deleteListener;

    private TextView artistField;

    private TextView songNameField;

    private DontPressWithParentImageView previewButton;

    private ProgressBar previewButtonPending;

    @Inject
    private PlayStateManager playStateManager;

    @Inject
    protected LoginManager loginManager;

    private BatchCard batchCard;

    private List<Action> actions;

    private User user;

    private Refreshable<BatchCard> refreshable;

    public BatchViewPagerAdapter(Context context, BatchCard batchCard,
            Refreshable<BatchCard> refreshable) {
        // Injection runs first, so the injected fields are set before anything below could use
        // them.
        RoboGuice.injectMembers(context, this);
        inflater = LayoutInflater.from(context);
        this.refreshable = refreshable;
        this.batchCard = batchCard;
        actions = batchCard.getActivities();
        // Reads the first action, so the card must contain at least one; that action's user is
        // later assigned to every action that is shown.
        user = actions.get(0).getUser();
    }

    @Override
    public int getCount() {
        return actions == null ? 0 : actions.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without attaching, then added to the container explicitly below, because a
        // PagerAdapter must add its pages itself.
        View view = inflater.inflate(R.layout.feed_batch_detail_item, container, false);

        mainImageView = (ImageView) view.findViewById(R.id.feed_card_music_image_view);
        artistField = (TextView) view.findViewById(R.id.artist_text_view);
        songNameField = (TextView) view.findViewById(R.id.song_text_view);
        previewButton = (DontPressWithParentImageView) view
                .findViewById(R.id.feed_card_controls_preview);
        previewButtonPending = ((ProgressBar) view
                .findViewById(R.id.feed_card_controls_preview_pending));

        // The page position indexes the action list directly, so positions range from 0 to
        // getCount() - 1.
        Action action = actions.get(position);
        action.setUser(user);
        Song song = action.getSong();

        // Load picture for feed card
        ImageLoader.getInstance().displayImage(song.getImageURL(), mainImageView, getAlbumArtOptions(view));
        artistField.setText(song.getArtist());
        songNameField.setText(song.getTitle());
        // Add listeners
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
        // Must follow the field assignments above, because displayPreviewButton works through
        // previewButton and previewButtonPending.
        displayPreviewButton(action);

        container.addView(view);
        return view;
    }

    /**
     * Include source user for play actions of users other than the logged in one
     */
    private boolean shouldIncludeSourceUser(Action action) {
        // Example: a PLAY action in a batch owned by another user gives true; the same action in
        // the logged-in user's own batch, or any non-play action, gives false.
        return action.getActionType() == ActionType.PLAY
                && !TextUtils.equals(user.getId(), loginManager.getUserId());
    }

    private void displayPreviewButton(Action action) {
        Song song = action.getSong();

        // Three cases: a SoundCloud action with a non-blank stream URL shows the SoundCloud icon
        // and tracks play state by the SoundCloud id. Otherwise a non-blank clip URL shows the
        // normal icon, keyed by song id. With neither, the button and its spinner are hidden.
        if (isSoundCloudStreamable(action)) {
            previewButton.setImageResource(R.drawable.player_play_sc);
            adjustPreviewButtonState(song.getSoundcloudMeta().getId());
        } else if (StringUtils.isNotBlank(song.getClipURL())) {
            previewButton.setImageResource(R.drawable.player_play);
            adjustPreviewButtonState(song.getId());
        } else {
            previewButton.setVisibility(View.GONE);
            previewButtonPending.setVisibility(View.GONE);
        }

        // The listener is attached even when the button was hidden. Streamable SoundCloud actions
        // preview through a track built from the song, and all others through the song itself.
        SongPreviewListener previewListener = new SongPreviewListener();

        if (isSoundCloudStreamable(action)) {
            previewListener.setSong(null);
            previewListener.setSoundCloudTrack(SoundCloudTrack.createFromSong(song));
        } else {
            previewListener.setSong(song);
            previewListener.setSoundCloudTrack(null);
        }

        previewButton.setOnClickListener(previewListener);
    }

    private void adjustPreviewButtonState(String songId) {
        boolean isPlaying = playStateManager.isPlaying(songId, -1);
        boolean isPending = playStateManager.isPending(songId, -1);
        // Image level 1 selects the playing state of the button drawable, and 0 selects the idle
        // state.
        previewButton.setImageLevel(isPlaying ? 1 : 0);
        previewButton.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the spinner's space in the layout while nothing is
        // pending.
        previewButtonPending.setVisibility(isPending ? View.VISIBLE : View.INVISIBLE);
    }

    private boolean isSoundCloud(Action action) {
        // The source match ignores case, so "soundcloud" also counts.
        return "SoundCloud".equalsIgnoreCase(action.getSource());
    }

    private boolean isSoundCloudStreamable(Action action) {
        return isSoundCloud(action) && action.getSong().getSoundcloudMeta() != null &&
                StringUtils.isNotBlank(action.getSong().getSoundcloudMeta().getStreamUrl());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        // Each page takes 95 percent of the pager width, leaving a strip of the next page visible.
        return 0.95f;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public DisplayImageOptions getAlbumArtOptions(View view) {
        // The order of this array fixes the getDrawable indices below: 0 is loading, 1 is an empty
        // URI and 2 is failure.
        TypedArray a = view.getContext().obtainStyledAttributes(
                new int[] {
                        R.attr.SongArtDefault,
                        R.attr.SongArtEmpty,
                        R.attr.SongArtFailed
                });

        // RGB_565 stores two bytes per pixel instead of four and has no alpha channel; images are
        // cached both in memory and on disk.
        DisplayImageOptions albumArtOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(a.getDrawable(0))
                .showImageForEmptyUri(a.getDrawable(1))
                .showImageOnFail(a.getDrawable(2))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Recycled only after all three drawables have been read, since the TypedArray cannot be
        // used afterwards.
        a.recycle();

        return albumArtOptions;
    }

}
