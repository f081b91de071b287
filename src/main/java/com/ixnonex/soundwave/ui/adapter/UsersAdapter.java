/*
 * Binds User items to list_item_user rows through a UserViewHolder; unlike the select adapter it
 * calls the base constructor without a selector, and the layout choice ignores both the item and
 * the view type.
 */
package com.ixnonex.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.ui.viewholder.UserViewHolder;
import com.ixnonex.soundwave.ui.viewholder.ViewHolder;

import me.soundwave.soundwave.R;

public class UsersAdapter extends ListAdapter<User> {

    public UsersAdapter(Context context) {
        super(context);
    }

    @Override
    protected ViewHolder<User> createViewHolder(View view, int type) {
        return new UserViewHolder(view);
    }

    @Override
    protected int getItemLayout(User item, int type) {
        return R.layout.list_item_user;
    }

    @Override
    public long getItemId(int position) {
        // Every position reports the same id, 0.
        return 0;
    }
}
