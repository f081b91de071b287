/*
 * Scroll listener that asks a Paginatable for the next page when a subclass reports the list is
 * near its end. Two flags gate requests: requestPending stops duplicate requests while one is in
 * flight, and finishedPaginating stops them once no pages remain. Callers clear these flags
 * through the setters or reset. It also pauses image loading while the list flings.
 */
package com.ixnonex.soundwave.old.event.listener;

import android.widget.AbsListView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.ui.list.Paginatable;
import com.ixnonex.soundwave.util.ImageLoader;

public abstract class VerticalPaginatingScrollListener implements AbsListView.OnScrollListener, PaginatingScrollListener {

	/**
	 * Number of rows from the edge at which subclasses treat the list as near its end.
	 */
	public static final int UPDATE_PAGE_THRESHOLD = 5;
	
	@Inject
	private ImageLoader imageLoader;
	
	protected Paginatable paginatable;
	private boolean finishedPaginating;
	private boolean requestPending;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		if (paginatable != null) {
			// onScroll fires many times during one scroll. Setting requestPending first means only
			// the first qualifying call sends a request, until the flag is cleared again.
			if (shouldPage(firstVisibleItem, visibleItemCount, totalItemCount)) {
				requestPending = true;
				paginatable.sendNewPageRequest();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// Image loading pauses only during a fling and resumes on idle or touch scrolling.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			imageLoader.pause();
		} else {
			imageLoader.resume();
		}
	}

	@Override
	public void reset() {

		finishedPaginating = false;
		requestPending = false;
	}
	
	private boolean shouldPage(int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// An empty list (zero items) never pages, and nothing pages while a request is pending or
		// all pages are loaded.
		return !finishedPaginating &&
				!requestPending &&
				totalItemCount > 0 &&
				isNearEnd(firstVisibleItem, visibleItemCount, totalItemCount);
	}
	
	protected abstract boolean isNearEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount);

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
