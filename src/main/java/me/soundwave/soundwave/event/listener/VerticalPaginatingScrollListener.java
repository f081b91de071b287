/*
 * Base scroll listener that asks a Paginatable for more items as the user nears an edge of a list.
 * Subclasses decide what counts as near the edge. Two flags block duplicate or useless requests:
 * requestPending is set as each request is sent and must be cleared by a caller through
 * setRequestPending or reset, and finishedPaginating stops all further requests. During flings it
 * also pauses image loading.
 */
package me.soundwave.soundwave.event.listener;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import me.soundwave.soundwave.ui.list.Paginatable;

public abstract class VerticalPaginatingScrollListener implements AbsListView.OnScrollListener, PaginatingScrollListener {
	/**
	 * Number of rows from the edge at which a new page is requested.
	 */
	public static final int UPDATE_PAGE_THRESHOLD = 5;
	private boolean finishedPaginating;
	private boolean requestPending;
	protected Paginatable paginatable;

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (paginatable == null) {
			return;
		}
		if (shouldPage(firstVisibleItem, visibleItemCount, totalItemCount)) {
			// The flag is set before the request so that later onScroll calls, which fire often,
			// do not send the same page twice.
			requestPending = true;
			paginatable.sendNewPageRequest();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
			// Image loading is paused while flinging and resumed in every other scroll state.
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
		// An empty list (totalItemCount of 0) never triggers paging.
		return !finishedPaginating && !requestPending && totalItemCount > 0
				&& isNearEnd(firstVisibleItem, visibleItemCount, totalItemCount);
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
