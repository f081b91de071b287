/*
 * Adapter for BatchCard rows, each grouping one or more actions. A card with several actions gets
 * the batch layout and a BatchCardMultiViewHolder that is given this adapter. A single action gets
 * the big layout if it is a PLAY and the small one otherwise, both with BatchCardSingleViewHolder.
 * add rejects null cards and, across all actions of a card, replaces each song with the first Song
 * instance seen for its id.
 */
package com.ixnonex.soundwave.old.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.card.BatchCard;
import com.ixnonex.soundwave.old.ui.viewholder.BatchCardMultiViewHolder;
import com.ixnonex.soundwave.old.ui.viewholder.BatchCardSingleViewHolder;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.soundwave.soundwave.R;

public class BatchCardAdapter extends CardAdapter<BatchCard> {

    private static final int TYPE_CARD_NORMAL = 0;
    private static final int TYPE_CARD_BATCH = TYPE_CARD_NORMAL + 1;
    private static final int TYPE_CARD_SMALL = TYPE_CARD_BATCH + 1;
    /**
     * Three types with values 0 to 2; getViewTypeCount reports this count, so recycled views are
     * reused only for rows of the same type.
     */
    private static final int TYPE_MAX_COUNT = TYPE_CARD_SMALL + 1;

    private Map<String, Song> songs = new WeakHashMap<String, Song>();

    private LayoutInflater inflater;

    public BatchCardAdapter(Context context, int textViewResourceId) {
        super(context, R.layout.card_list, textViewResourceId, null, null);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void add(BatchCard card) {

        if (card != null) {
            super.add(card);

            for (Action action : card.getActivities()) {
                Song song = action.getSong();
                // Song-less actions map to the key ""; an action whose song id was already seen is
                // pointed at the stored instance, so repeated songs share one object while the
                // weak keys still allow collection.
                String id = song != null ? song.getId() : "";
                if (songs.containsKey(id)) {
                    action.setSong(songs.get(id));
                } else {
                    songs.put(id, song);
                }
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        int type = -1;

        // Positions outside 0..getCount()-1 yield -1. Example: a card of 3 actions is
        // TYPE_CARD_BATCH (1), a single PLAY action is TYPE_CARD_NORMAL (0), and any other single
        // action is TYPE_CARD_SMALL (2).
        if(position >= 0 && position < getCount()) {
            BatchCard card = getItem(position);
            List<Action> actionList = card.getActivities();
            if (actionList.size() > 1) {
                type = TYPE_CARD_BATCH;
            } else {
                Action action = actionList.get(0);
                type =  ActionType.PLAY.equals(action.getActionType()) ? TYPE_CARD_NORMAL
                        : TYPE_CARD_SMALL;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BatchCard batchCard = getItem(position);
        int viewType = getItemViewType(position);
        ViewHolder<BatchCard> viewHolder = null;
        if (convertView == null) {
            switch (viewType) {
                case TYPE_CARD_NORMAL:
                    convertView = inflater.inflate(R.layout.action_card_big, null);
                    viewHolder = new BatchCardSingleViewHolder(convertView);
                    break;
                case TYPE_CARD_SMALL:
                    convertView = inflater.inflate(R.layout.action_card_small, null);
                    viewHolder = new BatchCardSingleViewHolder(convertView);
                    break;
                case TYPE_CARD_BATCH:
                    convertView = inflater.inflate(R.layout.action_card_batch, null);
                    viewHolder = new BatchCardMultiViewHolder(convertView, this);
                    break;
                default:
                    break;
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder<BatchCard>) convertView.getTag();
        }

        // always refresh contents
        viewHolder.updateCardView(batchCard, position + 1);
        // Both listener overloads run: one receives this adapter's hash code as an id, the other
        // the adapter itself.
        viewHolder.updateCardListeners(batchCard, Integer.valueOf(this.hashCode()), position);
        viewHolder.updateCardListeners(batchCard, this, position);
        return convertView;
    }

    public Map<String, Song> getSongs() {
        return songs;
    }

    public void setSongs(Map<String, Song> songs) {
        this.songs = songs;
    }
}
