/*
 * Base for card view holders that also carry a ListSelector, given at construction and kept in a
 * protected field for subclasses.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.view.View;

import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.list.select.ListSelector;

public abstract class SelectableViewHolder<T extends Card> extends ViewHolder<T> {
    protected ListSelector listSelector;

    public SelectableViewHolder(View view, ListSelector listSelector) {
        super(view);
        this.listSelector = listSelector;
    }
}
