/*
 * Reports being near the end when fewer than five items lie beyond the visible ones. With 50
 * items, 10 visible and first index 36, 4 remain, which returns true.
 */
package com.ixnonex.soundwave.old.event.listener;

public class DownwardsPaginatingScrollListener extends VerticalPaginatingScrollListener {
    @Override
    protected boolean isNearEnd(int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        return ((totalItemCount - visibleItemCount) - firstVisibleItem) < 5;
    }
}
