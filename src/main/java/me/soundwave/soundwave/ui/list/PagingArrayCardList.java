/*
 * Sets up a vertically paged card list. After the base UI setup, the injected
 * DownwardsPaginatingScrollListener is attached to the ListView, but only when getListView returns
 * one.
 */
package me.soundwave.soundwave.ui.list;

import android.widget.ListView;

import com.google.inject.Inject;

import me.soundwave.soundwave.event.listener.DownwardsPaginatingScrollListener;

public abstract class PagingArrayCardList<T> extends ArrayCardList<T> {
    @Inject
    protected DownwardsPaginatingScrollListener scrollListener;

    @Override
    public void configureUI() {
        super.configureUI();

        ListView listView = getListView();
        if (listView != null) {
            listView.setOnScrollListener(scrollListener);
        }
    }
}
