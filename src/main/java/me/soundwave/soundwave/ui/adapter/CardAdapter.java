/*
 * Generic list adapter for cards that also acts as a Refreshable for them. By default ArrayAdapter
 * inflates each row from the layout given to the constructor, and a view holder is created for it
 * by reflection from the supplied holder class and cached in the view's tag. Each getView call
 * then rebinds the card and its listeners. Subclasses that override getView pass null for both
 * classes.
 */
package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.lang.reflect.Constructor;

import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.model.card.Card;
import me.soundwave.soundwave.ui.Refreshable;
import me.soundwave.soundwave.ui.viewholder.ViewHolder;

public class CardAdapter<T extends Card> extends ArrayAdapter<T> implements Refreshable<T> {

    private Class<T> cardClass;

    protected Class<? extends ViewHolder<T>> viewHolderClass;

    public CardAdapter(Context context, int resource, int textViewResourceId,
            Class<T> cardClass, Class<? extends ViewHolder<T>> viewHolderClass) {
        super(context, resource, textViewResourceId);
        this.cardClass = cardClass;
        this.viewHolderClass = viewHolderClass;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        T t = getItem(position);
        ViewHolder<T> holder;

        if (convertView == null) {
            // ArrayAdapter inflates the resource passed to the constructor here.
            convertView = super.getView(position, convertView, parent);
            holder = createViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder<T>) convertView.getTag();
        }

        holder.updateCardView(t, position + 1);
        holder.updateCardListeners(t, hashCode(), position);
        holder.updateCardListeners(t, this, position);

        return convertView;
    }

    @SuppressWarnings("unchecked")
    protected ViewHolder<T> createViewHolder(View view) {
        ViewHolder<T> holder = null;
        try {
            // The holder class needs a public constructor that takes a single View.
            Constructor<? extends ViewHolder<T>> c = viewHolderClass.getConstructor(View.class);
            holder = c.newInstance(view);
            holder.setRefreshId(hashCode());
        } catch (Exception e) {
            Lg.e(this, "Failed to create viewholder", e);
            holder = null;
        }

        return holder;
    }

    public Class<T> getCardClass() {
        return cardClass;
    }

    public Class<? extends ViewHolder<T>> getViewHolderClass() {
        return viewHolderClass;
    }

    @Override
    public void refresh(T data) {
        // The argument is ignored; every refresh simply redraws all rows.
        notifyDataSetChanged();
    }
}
