/*
 * Lists groups for picking, with a caller-chosen row layout for every row, each bound by a group
 * select view holder. It uses the one-argument base constructor, so no selector is set and
 * toggling marks nothing.
 */
package com.ixnonex.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;

import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.ui.viewholder.GroupSelectViewHolder;
import com.ixnonex.soundwave.ui.viewholder.ViewHolder;

public class GroupsSelectAdapter extends ListAdapter<Group> {

    private int itemLayout;

    public GroupsSelectAdapter(final Context context, final int itemLayout) {
        super(context);
        this.itemLayout = itemLayout;
    }

    @Override
    protected ViewHolder<Group> createViewHolder(final View view, final int position) {
        return new GroupSelectViewHolder(view);
    }

    @Override
    protected int getItemLayout(Group data, int position) {
        return itemLayout;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }
}
