/*
 * Adds a time-period filter to a chart list. The filter is restored from saved state, else from
 * the "chartFilter" argument, else DAY. Four filter buttons share one ChartFilterClickListener
 * that targets this fragment as its ChartFilterable. When setChartFilter changes the filter, it
 * highlights one button and restarts loader 0 with the filter's path. The initial load in
 * onActivityCreated uses the same argument bundle.
 */
package me.soundwave.soundwave.ui.list;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.ChartFilterClickListener;
import com.ixnonex.soundwave.old.model.ChartFilter;
import me.soundwave.soundwave.model.ChartFilterable;

import roboguice.inject.InjectView;

/**
 * A ChartList whose tracks can be filtered by time period.
 */
public abstract class FilterableChartList extends ChartList implements ChartFilterable {

    @InjectView(R.id.filter_button_day)
    private TextView filterButtonDay;

    @InjectView(R.id.filter_button_week)
    private TextView filterButtonWeek;

    @InjectView(R.id.filter_button_month)
    private TextView filterButtonMonth;

    @InjectView(R.id.filter_button_alltime)
    private TextView filterButtonAllTime;

    /**
     * Can be null when arguments exist but lack "chartFilter". In that case no button is
     * highlighted and the loader gets null arguments.
     */
    protected ChartFilter chartFilter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The order of precedence is saved state, then arguments, then DAY. DAY applies only when
        // there are no arguments at all.
        chartFilter = (savedInstanceState == null) ?
                ((getArguments() == null) ? ChartFilter.DAY :
                        (ChartFilter) getArguments().getSerializable("chartFilter"))
                : (ChartFilter) savedInstanceState.getSerializable("chartFilter");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        addClickListeners();
        updateFilterViews();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initLoader reuses an existing loader 0 across configuration changes; a filter change
        // uses restartLoader instead so the old results are discarded.
        getLoaderManager().initLoader(0, getFilterArguments(), this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saving the filter lets onCreate prefer it over the original arguments after recreation.
        outState.putSerializable("chartFilter", chartFilter);
    }

    private void addClickListeners() {
        ChartFilterClickListener clickListener = new ChartFilterClickListener(this);
        filterButtonDay.setOnClickListener(clickListener);
        filterButtonWeek.setOnClickListener(clickListener);
        filterButtonMonth.setOnClickListener(clickListener);
        filterButtonAllTime.setOnClickListener(clickListener);
    }

    private void updateFilterViews() {
        // Skips work before the buttons are injected or while no filter is set. Any value other
        // than DAY, WEEK or MONTH falls to the default branch and highlights all-time.
        if (filterButtonDay != null && chartFilter != null) {
            switch (chartFilter) {
                case DAY:
                    filterButtonDay.setSelected(true);
                    filterButtonWeek.setSelected(false);
                    filterButtonMonth.setSelected(false);
                    filterButtonAllTime.setSelected(false);
                    break;
                case WEEK:
                    filterButtonDay.setSelected(false);
                    filterButtonWeek.setSelected(true);
                    filterButtonMonth.setSelected(false);
                    filterButtonAllTime.setSelected(false);
                    break;
                case MONTH:
                    filterButtonDay.setSelected(false);
                    filterButtonWeek.setSelected(false);
                    filterButtonMonth.setSelected(true);
                    filterButtonAllTime.setSelected(false);
                    break;
                default:
                    filterButtonDay.setSelected(false);
                    filterButtonWeek.setSelected(false);
                    filterButtonMonth.setSelected(false);
                    filterButtonAllTime.setSelected(true);
            }
        }
    }

    @Override
    public void setChartFilter(ChartFilter chartFilter) {
        this.chartFilter = chartFilter;
        updateFilterViews();
        // Order matters: buttons update first, the list enters state 2 and is flagged for refresh,
        // and only then is loader 0 restarted with the new "filter" path.
        setListState(2);
        refresh = true;
        getLoaderManager().restartLoader(0, getFilterArguments(), this);
    }

    /**
     * Returns null rather than an empty bundle when no filter is set; otherwise "filter" maps to
     * the filter's path.
     */
    private Bundle getFilterArguments() {
        Bundle args = null;
        if(chartFilter != null) {
            args = new Bundle();
            args.putString("filter", chartFilter.getPath());
        }
        return args;
    }
}
