package me.soundwave.soundwave.model;

/**
 * Implemented by anything whose content can be switched between ChartFilter periods.
 */
public interface ChartFilterable {
    void setChartFilter(ChartFilter chartFilter);
}
