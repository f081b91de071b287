package com.ixnonex.soundwave.old.model;

/**
 * Load state constants shared by pages.
 */
public abstract class PageState {

    /**
     * Represents a page before it has started to load content.
     */
    public static final int STATE_EMPTY = 0;

    /**
     * Represents a page after having successfully loaded its content.
     */
    public static final int STATE_LOADED = 1;

    /**
     * Represents a page that is currently loading its content.
     */
    public static final int STATE_LOADING = 2;

    /**
     * Represents a page that has failed to successfully load content.
     */
    public static final int STATE_FAILED = 3;
}
