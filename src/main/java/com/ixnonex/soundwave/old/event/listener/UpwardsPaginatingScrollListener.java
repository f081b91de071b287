/*
 * Pages upward by asking for more data when the list is scrolled near its top.
 */
package com.ixnonex.soundwave.old.event.listener;

public class UpwardsPaginatingScrollListener extends VerticalPaginatingScrollListener {

	@Override
	protected boolean isNearEnd(int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {

		// Example: with a threshold of 5, paging fires while row 0 to 4 is the first visible row.
		return firstVisibleItem < UPDATE_PAGE_THRESHOLD;
	}

}
