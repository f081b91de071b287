/*
 * Pagination trigger for downward scrolling that fires when fewer than five items remain below the
 * visible window. For example, first 3, visible 10 and total 17 leaves 4, which triggers.
 */
package me.soundwave.soundwave.event.listener;

public class DownwardsPaginatingScrollListener extends VerticalPaginatingScrollListener {

  @Override
  protected boolean isNearEnd(final int firstVisibleElement, final int visibleElementCount, final int totalElementCount) {
    int itemsFromBottom = totalElementCount - firstVisibleElement - visibleElementCount;
    return itemsFromBottom < 5;
  }

}
