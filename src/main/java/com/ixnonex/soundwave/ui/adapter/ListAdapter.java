/*
 * Base for list adapters: it holds a closeable data collection and a selector, inflates a row and
 * creates its view holder only for new rows, and keeps the holder in the view's tag so recycled
 * rows just rebind. Replacing or resetting data closes the old collection and clears the selection
 * before the list refreshes.
 */
package com.ixnonex.soundwave.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.ui.viewholder.ViewHolder;

import java.util.List;

import roboguice.RoboGuice;
import roboguice.util.Ln;

/**
 * Base adapter enriched with a ViewHolder pattern implementation
 *
 * @param <T> data element object type
 */
public abstract class ListAdapter<T> extends BaseAdapter {
    /**
     * When none is given, a selector that never selects is used, so getView can always ask it;
     * getSelectedItems then returns null.
     */
    private final Selector<T> selector;
    private LayoutInflater layoutInflater;
    private Collection<T> data;

    public ListAdapter(final Context context) {
        this(context, null);
    }

    public ListAdapter(final Context context, Selector<T> selector) {
        RoboGuice.injectMembers(context, this);
        data = new Collection.Empty<>();
        layoutInflater = LayoutInflater.from(context);
        this.selector = selector == null ? new Selector.None<T>() : selector;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup container) {
        final T data = getItem(position);
        ViewHolder<T> holder;

        // A recycled view is assumed to carry a holder for the matching layout; adapters with
        // several layouts keep that true through view types.
        if (convertView == null) {
            convertView = inflateLayout(getItemLayout(data, position), container);
            holder = createViewHolder(convertView, position);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder<T>) convertView.getTag();
        }

        // Set on every bind because a recycled row may still show the selection state of its
        // previous position.
        convertView.setSelected(selector.isSelected(position));
        holder.bind(data);
        return convertView;
    }

    protected View inflateLayout(final int layoutId, final ViewGroup parent) {
        // attachToRoot is false because the list adds the row itself; the parent only supplies
        // layout parameters.
        return layoutInflater.inflate(layoutId, parent, false);
    }

    @Override
    public T getItem(final int position) {
        return data.getItemAt(position);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    protected abstract ViewHolder<T> createViewHolder(final View view, final int position);

    protected abstract int getItemLayout(final T data, final int position);

    private void closeData() {
        data.close();
        data = new Collection.Empty<>();
        selector.clearSelection();
    }

    public void setData(final Collection<T> data) {
        // Passing the collection already held does nothing, so it is not closed while still in
        // use; a null argument closes the old data and leaves an empty list.
        if (this.data == data) {
            Ln.d("setData() ignored. Same data");
        } else {
            closeData();
            if (data != null) {
                this.data = data;
            }
            notifyDataSetChanged();
        }
    }

    public void reset() {
        closeData();
        notifyDataSetChanged();
    }

    public void toggle(final int position) {
        selector.toggle(position, getItem(position));
        notifyDataSetChanged();
    }

    public List<T> getSelectedItems() {
        return selector.getSelectedItems();
    }

}
