/*
 * Maps a click on one of the four chart-period buttons to the matching ChartFilter and hands it to
 * the ChartFilterable given at construction. A click from a view with any other id reaches the
 * default branch and changes nothing.
 */
package me.soundwave.soundwave.event.listener;

import android.view.View;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.ChartFilter;
import me.soundwave.soundwave.model.ChartFilterable;

public class ChartFilterClickListener implements View.OnClickListener {

  private ChartFilterable chartFilterable;

  public ChartFilterClickListener(final ChartFilterable chartFilterable) {
    this.chartFilterable = chartFilterable;
  }

  @Override
  public void onClick(final View v) {
    switch (v.getId()) {
    case R.id.music_top_day:
      chartFilterable.setChartFilter(ChartFilter.DAY);
      break;
    case R.id.music_top_week:
      chartFilterable.setChartFilter(ChartFilter.WEEK);
      break;
    case R.id.music_top_month:
      chartFilterable.setChartFilter(ChartFilter.MONTH);
      break;
    case R.id.music_top_alltime:
      chartFilterable.setChartFilter(ChartFilter.ALL_TIME);
      break;
    default:
      break;
    }
  }
}
