/*
 * Adapter for Action cards with two row layouts: PLAY actions use the big card layout, and any
 * other or null action the small one. add makes actions with the same song id share one Song
 * instance through a weak map. getView inflates the layout for the row's type, wraps it in an
 * ActionCardViewHolder stored as the view tag, and refreshes it on every call.
 */
package com.ixnonex.soundwave.old.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.ui.viewholder.ActionCardViewHolder;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

import java.util.Map;
import java.util.WeakHashMap;

import me.soundwave.soundwave.R;

public class ActionCardAdapter extends CardAdapter<Action> {

    private static final int TYPE_CARD_NORMAL = 0;
    private static final int TYPE_CARD_SMALL = 1;
    /**
     * getViewTypeCount returns this, so it must exceed every value getItemViewType returns; the
     * list then recycles a row only into a row of the same type, keeping the tagged holder matched
     * to its layout.
     */
    private static final int TYPE_MAX_COUNT = TYPE_CARD_SMALL + 1;

    /**
     * Keys are held weakly; actions without a song share the key "", so the first of them stores
     * null there.
     */
    private Map<String, Song> songs = new WeakHashMap<String, Song>();

    private LayoutInflater inflater;

    public ActionCardAdapter(Context context, int textViewResourceId) {
        // Null card and view-holder classes are passed because getView below builds its own holder
        // instead of using CardAdapter's reflective one.
        super(context, R.layout.card_list, textViewResourceId, null, null);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void add(Action action) {
        super.add(action);
        if (action != null) {
            Song song = action.getSong();
            String id = song != null ? song.getId() : "";
            if (songs.containsKey(id)) {
                action.setSong(songs.get(id));
            } else {
                songs.put(id, song);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Action action = getItem(position);

        return action != null && ActionType.PLAY.equals(action.getActionType()) ? TYPE_CARD_NORMAL
                : TYPE_CARD_SMALL;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Action action = getItem(position);
        int viewType = getItemViewType(position);
        ViewHolder<Action> viewHolder;
        if (convertView == null) {
            switch (viewType) {
                case TYPE_CARD_NORMAL:
                    convertView = inflater.inflate(R.layout.action_card_big, null);
                    break;
                case TYPE_CARD_SMALL:
                    convertView = inflater.inflate(R.layout.action_card_small, null);
                    break;
                default:
                    break;
            }
            viewHolder = new ActionCardViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder<Action>) convertView.getTag();
        }

        // always refresh contents
        viewHolder.updateCardView(action, position + 1);
        viewHolder.updateCardListeners(action, Integer.valueOf(this.hashCode()), position);
        viewHolder.updateCardListeners(action, this, position);
        return convertView;
    }

    public Map<String, Song> getSongs() {
        return songs;
    }

    public void setSongs(Map<String, Song> songs) {
        this.songs = songs;
    }
}
