package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.ui.viewholder.AdapterAwareness;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;

/**
 * Adapter which stores the selected position.
 */
public class SingleChoiceCardAdapter<T extends Card> extends CardAdapter<T> {

    /**
     * -1 means nothing is selected.
     */
    private int selected = -1;

    public SingleChoiceCardAdapter(Context context, int resourceId, int viewGroupId, Class<T> modelClass, Class<? extends ViewHolder<T>> viewHolderClass) {
        super(context, resourceId, viewGroupId, modelClass, viewHolderClass);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View cardView = super.getView(position, convertView, parent);
        ViewHolder cardViewHolder = (ViewHolder) cardView.getTag();

        // This runs on every call, so recycled views are also linked to this adapter.
        if ((cardViewHolder != null) && (cardViewHolder instanceof AdapterAwareness)) {
            // Tag the adapter to cards that are adapter aware
            ((AdapterAwareness) cardViewHolder).setAdapter(this);
        }

        return cardView;
    }

    /**
     * Get the selected position of the adapter's list (zero-origin)
     * @return -1 if nothing is selected, otherwise the zero-origin index in the list.
     */
    public int getSelected() {
        return selected;
    }

    /**
     * No range check is made. Pass -1 to clear the selection or a valid list index.
     */
    public void setSelected(int selected) {
        this.selected = selected;
    }
}
