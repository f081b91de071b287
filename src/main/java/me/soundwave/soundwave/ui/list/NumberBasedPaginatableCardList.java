/*
 * Pages card lists by page number. refreshList resets the counter to 0 before reloading, and each
 * further page increments it before sending. The counter is kept across recreation as
 * "currentPageNumber". Example: a fresh load requests page 0, and the next two scrolls request
 * pages 1 and 2.
 */
package me.soundwave.soundwave.ui.list;

import android.os.Bundle;

import me.soundwave.soundwave.api.handler.IAPIHandler;

public abstract class NumberBasedPaginatableCardList extends PaginatableCardList {
    protected int currentPageNumber;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (savedInstanceState != null) {
            currentPageNumber = savedInstanceState.getInt("currentPageNumber");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentPageNumber", currentPageNumber);
    }

    @Override
    public void refreshList() {
        currentPageNumber = 0;
        super.refreshList();
    }

    @Override
    protected void sendAPIRequest() {
        sendRequest(this);
    }

    @Override
    public void sendNewPageRequest(IAPIHandler handler) {
        super.sendNewPageRequest(handler);
        currentPageNumber++;
        sendRequest(handler);
    }

    protected abstract void sendRequest(IAPIHandler handler);
}
