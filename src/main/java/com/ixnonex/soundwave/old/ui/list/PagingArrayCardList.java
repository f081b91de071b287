/*
 * Array-backed card list that, after the base UI setup, attaches the injected downward-paginating
 * scroll listener to its list, but only when that view is a ListView.
 */
package com.ixnonex.soundwave.old.ui.list;

import android.widget.ListView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.event.listener.DownwardsPaginatingScrollListener;

public abstract class PagingArrayCardList<T> extends ArrayCardList<T> {

    @Inject protected DownwardsPaginatingScrollListener scrollListener;

    @Override public void configureUI() {
        super.configureUI();
        ListView listView = getListView();
        if (listView != null) {
            listView.setOnScrollListener(scrollListener);
        }
    }
}
