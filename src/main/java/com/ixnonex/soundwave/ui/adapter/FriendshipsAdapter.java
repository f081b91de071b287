/*
 * Lists friendships through the shared list adapter: each new row inflates the friendship item
 * layout and is bound by a friendship view holder, while data, recycling and selection stay in the
 * base class. Every row reports item id 0.
 */
package com.ixnonex.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.ui.viewholder.FriendshipViewHolder;
import com.ixnonex.soundwave.ui.viewholder.ViewHolder;

import me.soundwave.soundwave.R;

public class FriendshipsAdapter extends ListAdapter<Friendship> {

    public FriendshipsAdapter(final Context context) {
        super(context);
    }

    @Override
    protected ViewHolder<Friendship> createViewHolder(final View view, final int position) {
        return new FriendshipViewHolder(view);
    }

    @Override
    protected int getItemLayout(final Friendship data, final int position) {
        return R.layout.list_item_friendship;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }
}
