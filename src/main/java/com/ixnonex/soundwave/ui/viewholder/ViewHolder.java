/*
 * Base for the list row holders: keeps the row's root view and has RoboGuice inject the shared
 * ImageLoader from that view's context before bind is called with items.
 */
package com.ixnonex.soundwave.ui.viewholder;

import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.util.ImageLoader;

import roboguice.RoboGuice;

public abstract class ViewHolder<T> {

    @Inject protected ImageLoader imageLoader;

    public final View itemView;

    public ViewHolder(View itemView) {
        RoboGuice.injectMembers(itemView.getContext(), this);
        this.itemView = itemView;
    }

    public abstract void bind(T t);
}
