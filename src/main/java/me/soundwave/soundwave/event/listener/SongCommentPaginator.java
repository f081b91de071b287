/*
 * Loads further pages of song comments on click and handles the API responses for them. A click
 * sends one page request unless one is already pending; responses add cards to the paginatable and
 * decide whether paging has ended.
 */
package me.soundwave.soundwave.event.listener;

import android.view.View;

import java.util.List;

import me.soundwave.soundwave.api.APIRequest;
import me.soundwave.soundwave.api.APIResponse;
import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.model.card.Card;
import me.soundwave.soundwave.ui.list.CardPaginatable;

public class SongCommentPaginator implements View.OnClickListener, IAPIHandler {

    /**
     * The server is taken to return up to this many comments per page.
     */
    public static final int COMMENT_PAGE_SIZE = 50;

    private CardPaginatable paginatable;

    /**
     * Set on click and cleared only by a non-empty successful page or by reset, so after an error
     * further clicks do nothing until reset is called.
     */
    private boolean requestPending;

    public SongCommentPaginator(CardPaginatable paginatable) {
        this.paginatable = paginatable;
    }

    public void reset() {
        this.requestPending = false;
    }

    @Override
    public void onResponseReturnedBackground(APIResponse response) { }

    @Override
    public void onResponseSuccess(APIResponse response) {
        List<Card> cardList = response.getCardList();

        if (cardList != null && !cardList.isEmpty()) {

            if (paginatable != null) {
                paginatable.addNewPage(cardList);
                requestPending = false;

                // A short page ends paging: with a page size of 50, 44 cards stop it, while 45 or
                // more allow another request.
                if (cardList.size() < (COMMENT_PAGE_SIZE - 5)) {
                    paginatable.finishPaginating();
                }
            }
        } else {
            // An empty or null list means there are no more comments; requestPending stays true
            // here.
            paginatable.finishPaginating();
        }
    }

    @Override
    public void onResponseError(APIResponse response) {
        // Errors and failed requests end paging for this list rather than allowing a retry.
        paginatable.finishPaginating();
    }

    @Override
    public void onRequestFailed(APIRequest request) {
        paginatable.finishPaginating();
    }

    @Override
    public void onClick(View v) {
        // This guard stops a second request while the first is in flight.
        if (!requestPending) {
            requestPending = true;

            paginatable.sendNewPageRequest(this);
        }
    }
}
