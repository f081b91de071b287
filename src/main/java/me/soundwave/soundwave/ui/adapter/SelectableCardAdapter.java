package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.card.Card;
import me.soundwave.soundwave.ui.list.select.ListSelector;
import me.soundwave.soundwave.ui.viewholder.ViewHolder;

/**
 * Card adapter which maintains the currently selected set of cards.
 */
public class SelectableCardAdapter<T extends Card> extends CardAdapter<T> {

    /**
     * Must be set through setListSelector before getSelectedItems or holder creation. Otherwise
     * both throw IllegalStateException.
     */
    private ListSelector listSelector;

    public SelectableCardAdapter(Context context, int viewId, int containerViewId, Class<T> modelClass, Class<? extends ViewHolder<T>> viewHolderClass) {
        super(context, viewId, containerViewId, modelClass, viewHolderClass);
    }

    /**
     * Get all the currently selected items in the adapter's backing list.
     *
     * Requires that the list selector has been set.
     */
    public List<T> getSelectedItems() {
        ensureSelectorInitialised();
        List<T> selectedItems = new ArrayList<T>();
        // Iterate the selected indexes and retrieve list items at each of them
        for (Integer selectedIndex : listSelector) {
            T selectedItem = getItem(selectedIndex);
            selectedItems.add(selectedItem);
        }
        return selectedItems;
    }

    @Override
    protected ViewHolder<T> createViewHolder(View view) {
        // This check sits outside the try, so a missing selector throws instead of being logged
        // and turned into a null holder.
        ensureSelectorInitialised();
        try {
            // The holder class needs a public (View, ListSelector) constructor. Any reflection
            // failure is logged and returns null.
            Constructor constructor = viewHolderClass.getConstructor(View.class, ListSelector.class);

            ViewHolder<T> viewHolder = (ViewHolder<T>) constructor.newInstance(view, listSelector);
            viewHolder.setRefreshId(this.hashCode());
            return viewHolder;
        } catch (Exception e) {
            Lg.e(this, "Failed to create selectable viewholder", e);
            return null;
        }
    }

    private void ensureSelectorInitialised() {
        if (listSelector == null) {
            throw new IllegalStateException("List selection is null. Call setListSelector first");
        }
    }

    public void setListSelector(ListSelector listSelector) {
        this.listSelector = listSelector;
    }
}
