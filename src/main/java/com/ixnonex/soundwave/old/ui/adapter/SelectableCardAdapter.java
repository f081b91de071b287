/*
 * CardAdapter whose view holders share a ListSelector that tracks selected row positions.
 * setListSelector must be called before the list creates its first view or getSelectedItems runs;
 * otherwise both throw IllegalStateException.
 */
package com.ixnonex.soundwave.old.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.list.select.ListSelector;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SelectableCardAdapter<T extends Card> extends CardAdapter<T> {

    private ListSelector listSelector;

    public SelectableCardAdapter(Context context, int textViewResourceId, int mainTextViewResourceId,
                                 Class<T> cardClass, Class<? extends ViewHolder<T>> viewHolderClass) {
        super(context, textViewResourceId, mainTextViewResourceId, cardClass, viewHolderClass);
    }

    public List<T> getSelectedItems() {
        ensureSelectorInitialised();
        List<T> items = new ArrayList<T>();
        // The selector yields positions, which are mapped back to cards in its iteration order.
        for (Integer selectedPosition : listSelector) {
            items.add(getItem(selectedPosition));
        }
        return items;
    }

    @Override
    protected ViewHolder<T> createViewHolder(View v) {
        ensureSelectorInitialised();
        ViewHolder<T> viewHolder = null;
        try {
            // The holder class must declare a public (View, ListSelector) constructor; any
            // reflective failure is logged and null is returned.
            viewHolder = viewHolderClass.getConstructor(View.class, ListSelector.class).
                            newInstance(v, listSelector);
            // The adapter's hash code serves as the refresh id, as in CardAdapter.
            viewHolder.setRefreshId(this.hashCode());
        } catch (Exception e) {
            Lg.e(this, "Failed to create selectable viewholder", e);
            viewHolder = null;
        }
        return viewHolder;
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
