/*
 * Asks for a new page when the first visible row is among the top five, so loading happens while
 * scrolling toward the list's start.
 */
package me.soundwave.soundwave.event.listener;

public class UpwardsPaginatingScrollListener extends VerticalPaginatingScrollListener {

	@Override
	protected boolean isNearEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		return firstVisibleItem < VerticalPaginatingScrollListener.UPDATE_PAGE_THRESHOLD;
	}
}
