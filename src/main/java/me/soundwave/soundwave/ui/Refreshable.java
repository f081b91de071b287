package me.soundwave.soundwave.ui;

import me.soundwave.soundwave.model.card.Card;

/**
 * Something which can be "refreshed" - i.e. given a new Card with which it can then update.
 */
public interface Refreshable<T extends Card> {
    /**
     * T bounds the card type, so each implementation receives only its own Card subclass.
     */
    public void refresh(T card);
}
