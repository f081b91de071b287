/*
 * Lists group members as users through the shared list adapter: each new row inflates the group
 * info member layout and gets a member view holder, and the base class does recycling and binding.
 * Every row reports item id 0.
 */
package com.ixnonex.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.ui.viewholder.GroupInfoMemberViewHolder;
import com.ixnonex.soundwave.ui.viewholder.ViewHolder;

import me.soundwave.soundwave.R;

public class GroupInfoMembersAdapter extends ListAdapter<User> {

    public GroupInfoMembersAdapter(final Context context) {
        super(context);
    }

    @Override
    protected ViewHolder<User> createViewHolder(View view, int position) {
        return new GroupInfoMemberViewHolder(view);
    }

    @Override
    protected int getItemLayout(User data, int position) {
        return R.layout.list_item_group_info_member;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
