/*
 * Pages card lists by id. A fresh load sends a null id, and each further page sends the id of the
 * adapter's last card after super has shown the footer progress bar. An empty adapter sends no
 * page request.
 */
package me.soundwave.soundwave.ui.list;

import me.soundwave.soundwave.api.handler.IAPIHandler;

public abstract class IdBasedPaginatableCardList extends PaginatableCardList {
    @Override
    protected void sendAPIRequest() {
        sendRequest(null, this);
    }

    @Override
    public void sendNewPageRequest(IAPIHandler handler) {
        super.sendNewPageRequest(handler);

        if (adapter != null && !adapter.isEmpty()) {
            sendRequest(adapter.getItem(adapter.getCount() - 1).getId(), handler);
        }
    }

    protected abstract void sendRequest(String lastId, IAPIHandler handler);
}
