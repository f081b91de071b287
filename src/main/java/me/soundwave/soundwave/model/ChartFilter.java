/*
 * Lists chart time ranges, each paired with lowercase path text; for example, ALL_TIME gives
 * "all-time".
 */
package me.soundwave.soundwave.model;

public enum ChartFilter {
    DAY("day"),
    WEEK("week"),
    MONTH("month"),
    ALL_TIME("all-time");

    private String path;

    ChartFilter(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
