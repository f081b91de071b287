/*
 * Binds a Playlist card to its row and wires tapping and long-pressing. The constructor attaches
 * the injected view listener to tap and the delete listener to long-press. updateCardView picks
 * the name and description by playlist type and shows the image and item count.
 * updateCardListeners points the view listener at the playlist and leaves delete enabled only for
 * playlists the viewer owns. Ownership in both steps comes from isOwnPlaylist, which compares
 * against the logged-in user's id.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.DeletePlaylistListener;
import me.soundwave.soundwave.event.listener.ViewPlaylistListener;
import me.soundwave.soundwave.login.LoginManager;
import com.ixnonex.soundwave.old.model.Playlist;
import com.ixnonex.soundwave.old.model.PlaylistType;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

public class PlaylistCardViewHolder extends ViewHolder {
    @Inject
    private DeletePlaylistListener deletePlaylistListener;
    @Inject
    private ViewPlaylistListener viewPlaylistListener;
    @Inject
    private LoginManager loginManager;

    private final TextView nameField;
    private final TextView descriptionField;
    private final TextView itemCountField;

    public PlaylistCardViewHolder(View view) {
        super(view);
        nameField = (TextView) view.findViewById(R.id.field_name);
        descriptionField = (TextView) view.findViewById(R.id.field_description);
        itemCountField = (TextView) view.findViewById(R.id.field_item_count);
        // The listeners are attached only when the parent found a card view.
        if (cardView != null) {
            cardView.setOnClickListener(viewPlaylistListener);
            cardView.setOnLongClickListener(deletePlaylistListener);
        }
    }

    @Override
    public void updateCardView(Card card, int listRow) {
        final Playlist playlist = (Playlist) card;
        final Resources r = cardView.getResources();

        final String name;
        // Favourites and shared playlists get a generated name that depends on whether the viewer
        // owns them. Only other types show a description.
        descriptionField.setText(null);
        switch (playlist.getPlaylistType()) {
            case USER_FAVOURITES:
                name = playlist.getNameForFavourites(r, isOwnPlaylist(playlist.getOwnerId()));
                break;
            case USER_SHARED:
                name = playlist.getNameForShared(r, isOwnPlaylist(playlist.getOwnerId()));
                break;
            default:
                name = playlist.getName();
                descriptionField.setText(playlist.getDescription());
                break;
        }

        // The image options depend on the playlist type, so each type can get its own image
        // settings.
        ImageLoader.getInstance().displayImage(playlist.getImage(), mainImageView, getPlaylistImageOptions(playlist.getPlaylistType()));
        nameField.setText(name);

        // A null item list counts as 0, e.g. null gives "0" items and a list of 4 gives 4, and the
        // plural form is chosen by that count.
        final int itemCount = playlist.getItems() == null ? 0 : playlist.getItems().size();
        itemCountField.setText(r.getQuantityString(2131492865, itemCount, itemCount));
    }

    @Override
    public void updateCardListeners(Card card, Refreshable refreshable, int listRow) {
        final Playlist playlist = (Playlist) card;

        synchronized (viewPlaylistListener) {
            viewPlaylistListener.setPlaylist(playlist);
        }

        // Long-press delete is kept only for USER playlists owned by the viewer. Otherwise the
        // handler is cleared, so one set for an earlier card bound to this holder does not carry
        // over.
        if (playlist.getPlaylistType() == PlaylistType.USER && isOwnPlaylist(playlist.getOwnerId())) {
            // The playlist and refreshable are set under the listener's monitor, so both change
            // together for other code locking the same listener.
            synchronized (deletePlaylistListener) {
                deletePlaylistListener.setPlaylist(playlist);
                deletePlaylistListener.setRefreshable(refreshable);
                cardView.setOnLongClickListener(deletePlaylistListener);
            }
        } else {
            cardView.setOnLongClickListener(null);
        }
    }

    /**
     * The session id is the receiver, so an ownerId that differs in any way, including null,
     * counts as not owned.
     */
    private boolean isOwnPlaylist(String ownerId) {
        return loginManager.getUserId().equals(ownerId);
    }
}
