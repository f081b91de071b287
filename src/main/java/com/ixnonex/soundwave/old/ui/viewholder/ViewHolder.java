/*
 * Base class for card view holders. It wraps one inflated card view, fills its injected fields
 * from that view's context, and keeps the image view found under the card_main_image id.
 * Subclasses draw a card in updateCardView, and refresh routes back to that method, so a holder
 * can serve as its own Refreshable. The image-option getters build Universal Image Loader display
 * options, and the playlist getter picks its placeholder by playlist type.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.model.PlaylistType;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.util.FontHelper;
import com.ixnonex.soundwave.old.util.Image;
import com.ixnonex.soundwave.util.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import me.soundwave.soundwave.R;

import roboguice.RoboGuice;

public abstract class ViewHolder<T extends Card> implements Refreshable<T> {

    protected final View cardView;
    protected final ImageView mainImageView;
    protected Integer refreshId;

    @Inject protected UserSession userSession;
    @Inject protected ImageLoader imageLoader;
    @Inject protected FontHelper fontHelper;

    public ViewHolder(View cardView) {
        // Injection runs before anything else, so userSession, imageLoader and fontHelper are set
        // by the time a subclass constructor body runs.
        RoboGuice.injectMembers(cardView.getContext(), this);
        mainImageView = (ImageView) cardView.findViewById(R.id.card_main_image);
        this.cardView = cardView;
    }

    public abstract void updateCardView(T card, int deleteStatus);

    /**
     * Both updateCardListeners overloads do nothing here; subclasses override the ones they need.
     */
    public void updateCardListeners(T card, Integer refreshId, int initialDeleteStatus) {}

    @Deprecated
    public void updateCardListeners(T card, Refreshable<T> refreshable, int initialDeleteStatus) {}

    @Override
    public void refresh(T card) {
        // A refresh redraws the card and passes -1 as the delete status, the same value
        // TouchableMapWrapper passes.
        updateCardView(card, -1);
    }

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

    public DisplayImageOptions getPlaylistImageOptions(PlaylistType type) {
        // A null type, or any type other than USER_SHARED and USER_FAVOURITES, keeps the default
        // playlist icon.
        int resId = R.drawable.icon_playlist_default;
        if(type != null) {
            switch (type) {
                case USER_SHARED:
                    resId = R.drawable.icon_playlist_shared;
                    break;
                case USER_FAVOURITES:
                    resId = R.drawable.icon_playlist_favourites;
                    break;
            }
        }

        // One drawable is used for the loading, empty-URI and failure cases; RGB_565 stores two
        // bytes per pixel instead of four, and results are cached in memory and on disk.
        return new DisplayImageOptions.Builder().showImageOnLoading(resId).showImageForEmptyUri(resId).showImageOnFail(resId).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).cacheOnDisk(true).build();
    }
}
