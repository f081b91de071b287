/*
 * Adds paging at the end of card lists. A PaginatingScrollListener watches scrolling and, through
 * CardPaginatable, asks the list for the next page; the list appends the returned cards and hides
 * a footer progress bar. The listener is attached in onResume and removed in onPause only when a
 * subclass sets paginatable. Its finished flag is saved, so a list that has reached its end
 * doesn't page again after recreation. Subclasses override sendNewPageRequest to send the request,
 * and call super first to show the footer bar.
 */
package me.soundwave.soundwave.ui.list;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;

import java.util.List;

import javax.annotation.Nullable;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import me.soundwave.soundwave.model.ListState;
import com.ixnonex.soundwave.old.model.card.Card;

import roboguice.inject.InjectView;

public abstract class PaginatableCardList extends APICardList implements CardPaginatable {
    /**
     * Optional footer indicator; it stays null in layouts without new_page_progress_bar, so every
     * use checks for null first.
     */
    @Nullable
    @InjectView(R.id.new_page_progress_bar)
    protected ProgressBar newPageProgressBar;
    /**
     * False by default; a subclass sets it in onCreate to turn on the scroll listener.
     */
    protected boolean paginatable;
    /**
     * Created in onCreate, so it exists before onResume attaches it and before onSaveInstanceState
     * reads it.
     */
    protected PaginatingScrollListener scrollListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scrollListener = new PaginatingScrollListener(this);

        if (savedInstanceState != null) {
            // Only the end-reached flag is restored; requestPending starts false in the new
            // listener.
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
        // Cards are appended after the existing ones, with one notify after the loop; the footer
        // bar is hidden because the page has arrived.
        for (final Card card : cardList) {
            adapter.add(card);
        }
        adapter.notifyDataSetChanged();

        if (newPageProgressBar != null) {
            newPageProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void sendNewPageRequest(IAPIHandler handler) {
        // The footer bar shows only for a LOADED list, so it never appears over the initial
        // loading state.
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

    /**
     * Sends a page request when the list is scrolled to within 5 cards of its end, one request at
     * a time, and hands the page back to the list. An empty page or a failure ends the paging.
     */
    public static class PaginatingScrollListener implements AbsListView.OnScrollListener, IAPIHandler {
        private final CardPaginatable paginatable;
        /**
         * Set when a page comes back null or empty, or restored from saved state; once true, no
         * more pages are requested.
         */
        private boolean finishedScrolling;
        /**
         * Stops repeat requests while scroll events keep arriving; each of the three outcome
         * callbacks clears it.
         */
        private boolean requestPending;

        public PaginatingScrollListener(CardPaginatable paginatable) {
            this.paginatable = paginatable;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Example: with 40 items, the first visible at 30 and 8 visible, 40 - 30 - 8 = 2
            // remain below, which is under 5, so a page is requested. With the first visible at 0
            // and 20 visible, 20 remain and nothing is sent.
            int itemsFromBottom = totalItemCount - firstVisibleItem - visibleItemCount;
            // totalItemCount > 0 stops an empty list from paging.
            if (!finishedScrolling && !requestPending && totalItemCount > 0 && itemsFromBottom < 5) {
                requestPending = true;
                paginatable.sendNewPageRequest(this);
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        public boolean isFinishedScrolling() {
            return finishedScrolling;
        }

        public void setFinishedScrolling(boolean finishedScrolling) {
            this.finishedScrolling = finishedScrolling;
        }

        @Override
        public void onResponseReturnedBackground(APIResponse response) {
        }

        @Override
        public void onResponseSuccess(APIResponse response) {
            requestPending = false;
            List<Card> cardList = response.getCardList();
            if (cardList == null || cardList.isEmpty()) {
                finishedScrolling = true;
                paginatable.finishPaginating();
            } else {
                paginatable.addNewPage(cardList);
            }
        }

        @Override
        public void onResponseError(APIResponse response) {
            // An error or failure hides the footer bar but leaves finishedScrolling false, so a
            // later scroll near the end sends the request again.
            requestPending = false;
            paginatable.finishPaginating();
        }

        @Override
        public void onRequestFailed(APIRequest request) {
            requestPending = false;
            paginatable.finishPaginating();
        }
    }
}
