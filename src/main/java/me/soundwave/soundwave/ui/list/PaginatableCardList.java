package me.soundwave.soundwave.ui.list;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import java.util.List;

import javax.annotation.Nullable;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;
import me.soundwave.soundwave.model.ListState;
import com.ixnonex.soundwave.old.model.card.Card;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.list.CardList;
import com.ixnonex.soundwave.old.ui.list.Paginatable;

/**
 * Adds scroll-driven page loading. Subclasses enable it by setting paginatable in onCreate.
 */
public abstract class PaginatableCardList extends CardList implements Paginatable {
    @Nullable
    @InjectView(R.id.new_page_progress_bar)
    protected ProgressBar newPageProgressBar;
    /**
     * Read in both onResume and onPause. Changing it between them leaves the scroll listener
     * attached.
     */
    protected boolean paginatable;
    protected PaginatingScrollListener scrollListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scrollListener = new PaginatingScrollListener(this);

        if (savedInstanceState != null) {
            // Restores whether paging had reached its end, so the new listener starts in the same
            // state.
            scrollListener.setFinishedScrolling(savedInstanceState.getBoolean("finishedScrolling", false));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("finishedScrolling", scrollListener.isFinishedScrolling());
    }

    @Override
    public void onResume() {
        super.onResume();

        if (paginatable) {
            // The listener is attached only while resumed and is detached in onPause.
            getListView().setOnScrollListener(scrollListener);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (paginatable) {
            getListView().setOnScrollListener(null);
        }
    }

    @Override
    public void addNewPage(List<? extends Card> cardList) {
        for (final Card card : cardList) {
            adapter.add(card);
        }
        // One notify for the whole page rather than one per card.
        adapter.notifyDataSetChanged();

        if (newPageProgressBar != null) {
            newPageProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void sendNewPageRequest(IAPIHandler handler) {
        // Subclasses call this before sending. The spinner appears only under loaded cards, never
        // over the initial loading state.
        if (newPageProgressBar != null && listState == ListState.LOADED) {
            newPageProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void finishPaginating() {
        if (newPageProgressBar != null) {
            newPageProgressBar.setVisibility(View.GONE);
        }
    }
}
