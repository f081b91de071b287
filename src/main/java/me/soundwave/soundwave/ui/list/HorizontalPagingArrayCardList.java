/*
 * Sets up a horizontally paged card list. configureUI first runs the base setup, then points the
 * inherited listView at the injected TwoWayView and attaches the injected
 * HorizontalPaginatingScrollListener. Subclasses can reach that listener through the protected
 * field.
 */
package me.soundwave.soundwave.ui.list;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.HorizontalPaginatingScrollListener;

import org.lucasr.twowayview.TwoWayView;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.list.ArrayCardList;

/**
 * A horizontal ArrayCardList where the content is paged.
 */
public abstract class HorizontalPagingArrayCardList<T> extends ArrayCardList<T> {
    @InjectView(R.id.demo)
    private TwoWayView twoWayView;

    @Inject
    protected HorizontalPaginatingScrollListener scrollListener;

    @Override
    public void configureUI() {
        super.configureUI();

        listView = twoWayView;
        twoWayView.setOnScrollListener(scrollListener);
    }
}
