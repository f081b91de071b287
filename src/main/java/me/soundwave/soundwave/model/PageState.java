package me.soundwave.soundwave.model;

/**
 * Base class which defines the possible
 * states for a page.
 *
 */
public abstract class PageState {
    /**
     * Integer page states from 0 to 3; this class only holds constants.
     */
    public static final int STATE_EMPTY = 0;
    public static final int STATE_LOADED = 1;
    public static final int STATE_LOADING = 2;
    public static final int STATE_FAILED = 3;
}
