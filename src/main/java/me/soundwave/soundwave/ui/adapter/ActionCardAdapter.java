/*
 * Renders a feed of Action cards in two layouts: play actions get the large music card, and every
 * other action, or a null item, gets the smaller card. Each added action's Song is deduplicated
 * through a map keyed by song id, so actions about the same song end up sharing one Song instance.
 * getView inflates by view type, keeps the view holder in the view's tag, and binds the item and
 * its listeners again on every call.
 */
package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;
import java.util.WeakHashMap;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.ui.viewholder.ActionCardViewHolder;
import me.soundwave.soundwave.ui.viewholder.ViewHolder;

public class ActionCardAdapter extends CardAdapter<Action> {

    private static final int TYPE_CARD_NORMAL = 0;

    private static final int TYPE_CARD_SMALL = 1;

    private static final int TYPE_MAX_COUNT = TYPE_CARD_SMALL + 1;

    /**
     * Weakly keyed cache of the first Song seen for each id, so an entry can vanish once its id
     * string is no longer strongly referenced elsewhere. Actions without a song use the empty
     * string as their key.
     */
    private Map<String, Song> songs = new WeakHashMap<String, Song>();

    private LayoutInflater inflater;

    public ActionCardAdapter(Context context, int textViewResourceId) {
        super(context, R.layout.add_contact_card, textViewResourceId, null, null);
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void add(Action action) {
        super.add(action);

        if (action != null) {
            Song song = action.getSong();
            String songId = song != null ? song.getId() : "";
            // The first action for an id stores its Song, and later ones are re-pointed at that
            // stored instance; for example, two actions that both carry a song with id "x" end up
            // holding the same Song object.
            if (songs.containsKey(songId)) {
                action.setSong(songs.get(songId));
            } else {
                songs.put(songId, song);
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        Action action = getItem(position);
        return action != null && ActionType.PLAY.equals(action.getActionType()) ? TYPE_CARD_NORMAL : TYPE_CARD_SMALL;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns (0 and 1), so the list keeps a separate
        // recycle pool for each layout.
        return TYPE_MAX_COUNT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Action action = getItem(position);
        int type = getItemViewType(position);
        ViewHolder holder;

        if (convertView == null) {
            int resource = -1;
            switch (type) {
                case TYPE_CARD_NORMAL :
                    resource = R.layout.feed_card_music;
                    break;
                case TYPE_CARD_SMALL :
                    resource = R.layout.feed_card_rec;
                    break;
            }
            convertView = inflater.inflate(resource, null);
            holder = new ActionCardViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // A recycled view always comes from the pool for this item's type, so its tag already
            // holds a holder built for this layout.
            holder = (ViewHolder) convertView.getTag();
        }

        // The rank is 1-based: position 0 is shown as card 1.
        holder.updateCardView(action, position + 1);
        holder.updateCardListeners(action, hashCode(), position);
        holder.updateCardListeners(action, this, position);

        return convertView;
    }

    public Map<String, Song> getSongs() {
        return songs;
    }

    public void setSongs(Map<String, Song> songs) {
        this.songs = songs;
    }
}
