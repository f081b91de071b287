/*
 * Lets an implementing type be handed a ChartFilter to apply.
 */
package me.soundwave.soundwave.model;

import com.ixnonex.soundwave.old.model.ChartFilter;

public interface ChartFilterable {
    void setChartFilter(ChartFilter chartFilter);
}
