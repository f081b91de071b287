/*
 * Shows User items in list_item_user rows through a UserSelectViewHolder, the same layout
 * UsersAdapter uses but with a different holder; a constructor flag picks the selector handed to
 * the base ListAdapter.
 */
package com.ixnonex.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.ui.viewholder.UserSelectViewHolder;
import com.ixnonex.soundwave.ui.viewholder.ViewHolder;

import me.soundwave.soundwave.R;

public class UsersSelectAdapter extends ListAdapter<User> {

    public UsersSelectAdapter(Context context, boolean multiple) {
        // Passing true gives a MultipleModeSelector and false a SingleModeSelector.
        super(context, multiple ? new MultipleModeSelector() : new SingleModeSelector());
    }

    @Override
    protected ViewHolder<User> createViewHolder(View view, int type) {
        return new UserSelectViewHolder(view);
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
