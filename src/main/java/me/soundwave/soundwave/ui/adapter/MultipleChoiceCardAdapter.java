package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.ui.viewholder.AdapterAwareness;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;

/**
 * Also keeps track of the selected items.
 */
public class MultipleChoiceCardAdapter<T extends Card> extends CardAdapter<T> {

    /**
     * Holds list positions, not items. Nothing here adjusts them when the list changes.
     */
    private Set<Integer> selected;

    public MultipleChoiceCardAdapter(Context context, int resourceId, int viewGroupId,
                                     Class<T> modelClass, Class<? extends ViewHolder<T>> viewHolderClass) {
        super(context, resourceId, viewGroupId, modelClass, viewHolderClass);
        selected = new HashSet<>();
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
     * Check if the item in the adapter's list with the given position is selected.
     *
     * @param position The index of the item in the adapter's list.
     *
     * @return True if the item is selected, false otherwise.
     */
    public boolean isSelected(int position) {
        return selected.contains(position);
    }

    public void toggleSelected(int position) {
        if (selected.contains(position)) {
            // Set has only remove(Object), so the position is boxed and removed by value, not by
            // index.
            selected.remove(position);
        } else {
            selected.add(position);
        }
    }

    /**
     * Get the set of selected positions.
     *
     * @return A set whose elements are the positions of the selected items.
     */
    public Set<Integer> getSelected() {
        // Returns the live set. Changes made by callers change the selection.
        return selected;
    }

    public int getSelectedCount() {
        return selected.size();
    }

    /**
     * Clear the list of selected items.
     */
    public void clearSelection() {
        // Replaces the set instead of emptying it, so a set returned earlier by getSelected keeps
        // the old positions.
        selected = new HashSet<Integer>();
    }
}
