package me.soundwave.soundwave.ui.viewholder;

import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;

/**
 * View holders that need access to the adapter but are being defined before the adapter can
 * implement this interface to automatically provide access to a reference to the adapter.
 */
public interface AdapterAwareness {

    /**
     * Receives the adapter once it exists, since the holder is created before it.
     */
    void setAdapter(CardAdapter<? extends Card> adapter);
}
