/*
 * Base for card view holders. The constructor injects the annotated managers through RoboGuice,
 * caches the card root and its R.id.image view, and takes the shared ImageLoader singleton.
 * Subclasses implement updateCardView, and refresh reuses it so a Refreshable caller can rebind an
 * item without knowing its list position. The image option getters build loading, empty and
 * failure placeholders from the card's context, with the playlist placeholder picked by playlist
 * type.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.PlaylistType;
import me.soundwave.soundwave.model.card.Card;
import me.soundwave.soundwave.ui.Refreshable;
import me.soundwave.soundwave.util.FontHelper;
import me.soundwave.soundwave.util.Image;

import roboguice.RoboGuice;

public abstract class ViewHolder<T extends Card> implements Refreshable<T> {

    protected final ImageView mainImageView;
    protected final ImageLoader imageLoader;
    protected final View cardView;

    @Inject
    protected AnalyticsManager analyticsManager;

    @Inject
    protected FontHelper fontHelper;

    @Inject
    protected LoginManager loginManager;

    protected Integer refreshId;

    public ViewHolder(View view) {
        // Injection runs before the fields below are set, so injected members are already
        // available when subclass constructors run after super().
        RoboGuice.injectMembers(view.getContext(), this);
        // Null when the inflated layout has no R.id.image view.
        this.mainImageView = ((ImageView) view.findViewById(R.id.image));
        this.cardView = view;
        this.imageLoader = ImageLoader.getInstance();
    }

    public abstract void updateCardView(T card, int position);

    /**
     * Empty by default, so holders that set no listeners need not override it.
     */
    public void updateCardListeners(T card, Integer pageNumber, int position) {

    }

    @Deprecated
    public void updateCardListeners(T card, Refreshable<T> refreshable, int pageNumber) {

    }

    /**
     * A position of -1 marks that no list position is known for this rebind.
     */
    @Override
    public void refresh(T item) {
        updateCardView(item, -1);
    }

    /**
     * Only stored here; nothing in this class reads it.
     */
    public void setRefreshId(Integer refreshId) {
        this.refreshId = refreshId;
    }

    public DisplayImageOptions getAlbumArtOptions() {
        return Image.getAlbumArtOptions(cardView.getContext());
    }

    public DisplayImageOptions getUserImageOptions() {
        return Image.getUserImageOptions(cardView.getContext());
    }

    public DisplayImageOptions getGroupImageOptions() {
        return Image.getGroupImageOptions(cardView.getContext());
    }

    /**
     * Example: USER_FAVOURITES selects the favourites placeholder, while null or any unlisted type
     * keeps the generic one. The same drawable serves for loading, an empty URI and a failed load.
     */
    public DisplayImageOptions getPlaylistImageOptions(PlaylistType playlistType) {
        int resId = R.drawable.sw_placeholder_generic;

        if (playlistType != null) {
            switch (playlistType) {
                case USER_FAVOURITES:
                    resId = R.drawable.sw_placeholder_favourites;
                    break;
                case USER_SHARED:
                    resId = R.drawable.sw_placeholder_shared;
                    break;
            }
        }

        // RGB_565 stores two bytes per pixel instead of four for ARGB_8888, halving bitmap memory
        // at the cost of alpha. Results are cached both in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(resId)
                .showImageForEmptyUri(resId)
                .showImageOnFail(resId)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
