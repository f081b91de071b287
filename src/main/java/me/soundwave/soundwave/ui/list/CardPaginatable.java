package me.soundwave.soundwave.ui.list;

import java.util.List;

import me.soundwave.soundwave.api.handler.IAPIHandler;
import com.ixnonex.soundwave.old.model.card.Card;

/**
 * A card list that loads further pages on request: the request goes out with the paginator as its
 * handler, which hands each page back through addNewPage and calls finishPaginating when no more
 * pages come.
 */
public interface CardPaginatable {
    void sendNewPageRequest(IAPIHandler handler);

    void addNewPage(List<? extends Card> cardList);

    void finishPaginating();
}
