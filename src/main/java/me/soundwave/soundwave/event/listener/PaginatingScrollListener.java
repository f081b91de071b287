/*
 * Contract for scroll listeners that request more pages from a Paginatable, with flags for a
 * request in flight and for the end having been reached.
 */
package me.soundwave.soundwave.event.listener;

import me.soundwave.soundwave.ui.list.Paginatable;

public interface PaginatingScrollListener {

    public boolean isFinishedPaginating();

    public void reset();

    public void setPaginatable(Paginatable paginatable);

    public void setFinishedPaginating(boolean finishedPaginating);

    public void setRequestPending(boolean requestPending);
}
