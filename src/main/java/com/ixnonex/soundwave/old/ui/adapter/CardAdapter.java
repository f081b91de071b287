package com.ixnonex.soundwave.old.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

/**
 * Array adapter that builds view holders by reflection from viewHolderClass and redraws every card
 * on refresh.
 */
public class CardAdapter<T extends Card> extends ArrayAdapter<T> implements Refreshable<T> {

    protected Class<? extends ViewHolder<T>> viewHolderClass;
    private Class<T> cardClass;

    /**
     * Creates a card adapter.
     *
     * @param context                  Context of this adapter
     * @param textViewResourceId       Layout resource used for the card views
     * @param mainTextViewResourceId   The id of the TextView within the layout resource
     * @param cardClass                Class of the cards
     * @param viewHolderClass          Class for the viewholder of the card
     */
    public CardAdapter(Context context, int textViewResourceId, int mainTextViewResourceId,
                       Class<T> cardClass, Class<? extends ViewHolder<T>> viewHolderClass) {
        super(context, textViewResourceId, mainTextViewResourceId);
        this.cardClass = cardClass;
        this.viewHolderClass = viewHolderClass;
    }

    /**
     * Updates an existing view. We *REQUIRE* that the input view and the created view have the same card class
     * in order to re-use the viewholder.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T action = getItem(position);
        ViewHolder<T> viewHolder;
        if (convertView == null) {
            // ArrayAdapter inflates textViewResourceId and writes the item's toString into the
            // mainTextViewResourceId view before the holder takes over.
            convertView = super.getView(position, convertView, parent);
            viewHolder = createViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder<T>) convertView.getTag();
        }

        // always refresh contents
        viewHolder.updateCardView(action, position + 1);
        viewHolder.updateCardListeners(action, Integer.valueOf(this.hashCode()), position);
        viewHolder.updateCardListeners(action, this, position);
        return convertView;
    }

    /**
     * viewHolderClass needs a public constructor taking a View. On any failure the error is logged
     * and null is returned.
     */
    protected ViewHolder<T> createViewHolder(View v) {
        ViewHolder<T> viewHolder = null;
        try {
            viewHolder = viewHolderClass.getConstructor(View.class).newInstance(v);
            // Tags the holder with this adapter's hash code, the same value passed to
            // updateCardListeners.
            viewHolder.setRefreshId(this.hashCode());
        } catch (Exception e) {
            Lg.e(this, "Failed to create viewholder", e);
            viewHolder = null;
        }
        return viewHolder;
    }

    public Class<T> getCardClass() {
        return cardClass;
    }

    public Class<? extends ViewHolder<T>> getViewHolderClass() {
        return viewHolderClass;
    }

    @Override
    public void refresh(T card) {
        // just trigger a notifyDataSetChanged.
        notifyDataSetChanged();
    }


}
