/*
 * Chart time ranges, each carrying the path text used for it; ALL_TIME maps to "all-time".
 */
package com.ixnonex.soundwave.old.model;

public enum ChartFilter
{
    DAY("day"),
    WEEK("week"),
    MONTH("month"),
    ALL_TIME("all-time");

    private String path;

    ChartFilter(String path)
    {
        this.path = path;
    }

    public String getPath()
    {
        return path;
    }
}
