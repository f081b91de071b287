/*
 * Asks a Paginatable for the next page when a horizontal list scrolls near its end, and pauses
 * image loading during flings. Two flags gate requests. requestPending is set here when a request
 * goes out and must be cleared by the caller through setRequestPending. finishedPaginating stops
 * all further requests until reset clears both flags.
 */
package me.soundwave.soundwave.event.listener;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.ixnonex.soundwave.old.ui.list.Paginatable;

import org.lucasr.twowayview.TwoWayView;
import com.ixnonex.soundwave.old.event.listener.PaginatingScrollListener;

public class HorizontalPaginatingScrollListener implements PaginatingScrollListener, TwoWayView.OnScrollListener {

    /**
     * Count of items left after the visible ones; below this count a new page is requested.
     */
    private static final int UPDATE_PAGE_THRESHOLD = 10;

    private Paginatable paginatable;

    private boolean finishedPaginating;
    private boolean requestPending;

    @Override
    public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (paginatable != null && shouldPage(firstVisibleItem, visibleItemCount, totalItemCount)) {
            requestPending = true;
            paginatable.sendNewPageRequest();
        }
    }

    @Override
    public void onScrollStateChanged(TwoWayView view, int scrollState) {
        // 2 is the fling state
        if (scrollState == 2) {
            ImageLoader.getInstance().pause();
        } else {
            ImageLoader.getInstance().resume();
        }
    }

    @Override
    public void reset() {
        finishedPaginating = false;
        requestPending = false;
    }

    private boolean shouldPage(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: 50 items with 5 visible starting at 36 leave 50 - 5 - 36 = 9 unseen, under 10,
        // so a page is requested. Starting at 35 leaves 10, so no page is requested. An empty list
        // never pages.
        return !finishedPaginating && !requestPending && totalItemCount > 0 && totalItemCount - visibleItemCount - firstVisibleItem < UPDATE_PAGE_THRESHOLD;
    }

    @Override
    public boolean isFinishedPaginating() {
        return finishedPaginating;
    }

    @Override
    public void setPaginatable(Paginatable paginatable) {
        this.paginatable = paginatable;
    }

    @Override
    public void setFinishedPaginating(boolean finishedPaginating) {
        this.finishedPaginating = finishedPaginating;
    }

    @Override
    public void setRequestPending(boolean requestPending) {
        this.requestPending = requestPending;
    }
}
