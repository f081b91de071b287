/*
 * Declares a single hook for requesting the next page of results.
 */
package com.ixnonex.soundwave.old.ui.list;

public interface Paginatable {
    void sendNewPageRequest();
}
