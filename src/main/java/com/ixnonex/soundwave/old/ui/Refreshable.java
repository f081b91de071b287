package com.ixnonex.soundwave.old.ui;

import com.ixnonex.soundwave.old.model.card.Card;

/**
 * An element that can be refreshed.
 */
public interface Refreshable<T extends Card> {

    /**
     * Called with the card whose data changed. Implementations may redraw more than that card.
     */
    void refresh(T card);

}
