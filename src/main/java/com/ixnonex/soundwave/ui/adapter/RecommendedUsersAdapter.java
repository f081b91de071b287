/*
 * Lists recommended users through the shared list adapter: each new row inflates the recommended
 * user layout and is bound by a recommended user view holder, while the base class does recycling
 * and binding. Every row reports item id 0.
 */
package com.ixnonex.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.ui.viewholder.RecommendedUserViewHolder;
import com.ixnonex.soundwave.ui.viewholder.ViewHolder;

import me.soundwave.soundwave.R;

public class RecommendedUsersAdapter extends ListAdapter<User> {

    public RecommendedUsersAdapter(final Context context) {
        super(context);
    }

    @Override
    protected ViewHolder<User> createViewHolder(final View view, final int position) {
        return new RecommendedUserViewHolder(view);
    }

    @Override
    protected int getItemLayout(final User data, final int position) {
        return R.layout.list_item_user_recommended;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }
}
