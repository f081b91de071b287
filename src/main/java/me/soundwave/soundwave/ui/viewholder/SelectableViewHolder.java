/*
 * Base for view holders whose cards can be selected, keeping the ListSelector given at
 * construction for subclasses to query.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;

import me.soundwave.soundwave.model.card.Card;
import me.soundwave.soundwave.ui.list.select.ListSelector;

public abstract class SelectableViewHolder<T extends Card> extends ViewHolder<T> {
    protected ListSelector listSelector;

    public SelectableViewHolder(final View view, final ListSelector listSelector) {
        super(view);
        this.listSelector = listSelector;
    }
}
