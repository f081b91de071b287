/*
 * Contract for scroll listeners that page more data into a Paginatable, tracking pending requests
 * and whether paging has ended.
 */
package com.ixnonex.soundwave.old.event.listener;

import com.ixnonex.soundwave.old.ui.list.Paginatable;

public interface PaginatingScrollListener {
    void reset();
    void setFinishedPaginating(boolean finishedPaginating);
    boolean isFinishedPaginating();
    void setRequestPending(boolean requestPending);
    void setPaginatable(Paginatable refreshable);
}
