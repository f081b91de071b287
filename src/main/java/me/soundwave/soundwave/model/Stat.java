package me.soundwave.soundwave.model;

/**
 * A count on the profile's stat strip, shown with grouping separators as the profile page shows
 * its counts.
 */
public class Stat {
    private final long value;

    public Stat(long value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.format("%,d", value);
    }
}
