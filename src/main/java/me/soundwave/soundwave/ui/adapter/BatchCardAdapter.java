/*
 * Renders a feed of BatchCards, each grouping one or more actions, in three layouts. A card with
 * several actions gets the batch layout, a single play action gets the music layout, and any other
 * single action gets the small layout. Adding a card runs every contained action through a shared
 * song-id map, so equal songs become one Song instance across all cards. Views are inflated per
 * type, with a holder stored in the tag, and are rebound with their listeners on each getView
 * call; the multi-action holder also receives the adapter itself.
 */
package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.card.BatchCard;
import me.soundwave.soundwave.ui.viewholder.BatchCardMultiViewHolder;
import me.soundwave.soundwave.ui.viewholder.BatchCardSingleViewHolder;
import me.soundwave.soundwave.ui.viewholder.ViewHolder;

public class BatchCardAdapter extends CardAdapter<BatchCard> {

    private static final int TYPE_CARD_NORMAL = 0;

    private static final int TYPE_CARD_BATCH = 1;

    private static final int TYPE_CARD_SMALL = 2;

    private static final int TYPE_MAX_COUNT = TYPE_CARD_SMALL + 1;

    /**
     * Weakly keyed by song id, so entries can be dropped once an id string is no longer strongly
     * referenced. The empty string is the key used for actions with no song.
     */
    private Map<String, Song> songs = new WeakHashMap<String, Song>();

    private LayoutInflater inflater;

    public BatchCardAdapter(Context context, int textViewResourceId) {
        super(context, R.layout.add_contact_card, textViewResourceId, null, null);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void add(BatchCard batchCard) {
        // Null cards are skipped entirely: they are neither listed nor scanned for songs.
        if (batchCard != null) {
            super.add(batchCard);

            for (Action action : batchCard.getActivities()) {
                Song song = action.getSong();
                String songId = song != null ? song.getId() : "";
                // Songs are shared across cards: if card A already registered id "x", a later
                // card's action for "x" is given A's Song object.
                if (songs.containsKey(songId)) {
                    action.setSong(songs.get(songId));
                } else {
                    songs.put(songId, song);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;
        // Out-of-range positions yield -1, which matches none of the layout cases in getView.
        if (position >= 0 && position < getCount()) {
            List<Action> activities = getItem(position).getActivities();
            // For example, a card with three actions is TYPE_CARD_BATCH (1) whatever their action
            // types are.
            if (activities.size() > 1) {
                type = TYPE_CARD_BATCH;
            } else {
                type = ActionType.PLAY.equals(activities.get(0).getActionType()) ?
                        TYPE_CARD_NORMAL :
                        TYPE_CARD_SMALL;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        // Three types, 0 through 2, so the list keeps one recycle pool per layout.
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BatchCard batchCard = getItem(position);
        int type = getItemViewType(position);
        ViewHolder holder = null;

        if (convertView == null) {
            switch (type) {
                case TYPE_CARD_NORMAL :
                    convertView = inflater.inflate(R.layout.feed_card_music, null);
                    holder = new BatchCardSingleViewHolder(convertView);
                    break;
                case TYPE_CARD_BATCH :
                    convertView = inflater.inflate(R.layout.feed_card_batch, null);
                    holder = new BatchCardMultiViewHolder(convertView, this);
                    break;
                case TYPE_CARD_SMALL :
                    convertView = inflater.inflate(R.layout.feed_card_rec, null);
                    holder = new BatchCardSingleViewHolder(convertView);
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is passed 1-based, so position 4 binds as card 5.
        holder.updateCardView(batchCard, position + 1);
        holder.updateCardListeners(batchCard, hashCode(), position);
        holder.updateCardListeners(batchCard, this, position);

        return convertView;
    }

    public Map<String, Song> getSongs() {
        return songs;
    }

    public void setSongs(Map<String, Song> songs) {
        this.songs = songs;
    }

}
