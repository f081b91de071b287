package me.soundwave.soundwave.ui.list;

/**
 * A list that implements pagination will implement this interface
 */
public interface Paginatable {

    /**
     * When loading a new page in a list, implement this method to trigger the
     * ScrollListener to send a request for a new page.
     */
    public abstract void sendNewPageRequest();
}
