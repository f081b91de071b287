/*
 * Shows a song chart fetched from the API, narrowed by one of four time filters (day, week, month,
 * all time) that the user picks with buttons. The filter comes from saved state in onCreate, else
 * from the fragment arguments, else ALL_TIME, and is written back under the same "chartFilter" key
 * on save. One click listener, shared by all four buttons, reports back through setChartFilter,
 * which re-highlights the buttons, puts the list into its loading state and sends a new request.
 * Subclasses change only which chart sendAPIRequest asks for and the page title.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.ChartFilterClickListener;
import com.ixnonex.soundwave.old.model.ChartFilter;
import me.soundwave.soundwave.model.ChartFilterable;
import me.soundwave.soundwave.model.ListState;
import com.ixnonex.soundwave.old.model.Song;
import me.soundwave.soundwave.ui.list.APIChartList;

import roboguice.inject.InjectView;
import com.ixnonex.soundwave.old.ui.page.Page;

public class ChartPage extends APIChartList implements ChartFilterable, Page {
	
	@InjectView(R.id.button_filter_day) private TextView filterButtonDay;
	@InjectView(R.id.button_filter_week) private TextView filterButtonWeek;
	@InjectView(R.id.button_filter_month) private TextView filterButtonMonth;
	@InjectView(R.id.button_filter_all_time) private TextView filterButtonAllTime;
	
	/**
	 * Current time window; protected so that subclass requests can pass it to the API.
	 */
	protected ChartFilter chartFilter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Saved state wins over arguments so that a filter the user picked survives recreation
		// instead of reverting to the one the page was opened with.
		if (savedInstanceState != null) {
			chartFilter = (ChartFilter) savedInstanceState.getSerializable("chartFilter");
		} else {
			if (getArguments() == null) {
				chartFilter = ChartFilter.ALL_TIME;
			} else {
				chartFilter = (ChartFilter) getArguments().getSerializable("chartFilter");
			}
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.page_chart, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Runs here and not in onCreate because the injected buttons exist only once the view is
		// built.
		addClickListeners();
		updateFilterViews();
	}
	
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    	outState.putSerializable("chartFilter", chartFilter);
    }
	
	private void addClickListeners() {
		// The listener is given this page as a ChartFilterable, so a button press comes back
		// through setChartFilter.
		ChartFilterClickListener listener = new ChartFilterClickListener(this);
		
		filterButtonDay.setOnClickListener(listener);
		filterButtonWeek.setOnClickListener(listener);
		filterButtonMonth.setOnClickListener(listener);
		filterButtonAllTime.setOnClickListener(listener);
	}
	
	private void updateFilterViews() {
		// The buttons are null until the view is injected, so a filter set before then changes
		// only the field, and onViewCreated applies it to the buttons later.
		if (filterButtonDay != null) {
			switch (chartFilter) {
				case DAY: filterButtonDay.setSelected(true);
						  filterButtonWeek.setSelected(false);
						  filterButtonMonth.setSelected(false);
						  filterButtonAllTime.setSelected(false);
						  break;
						  
				case WEEK: filterButtonDay.setSelected(false);
						   filterButtonWeek.setSelected(true);
						   filterButtonMonth.setSelected(false);
						   filterButtonAllTime.setSelected(false);
						   break;
						   
				case MONTH: filterButtonDay.setSelected(false);
						    filterButtonWeek.setSelected(false);
						    filterButtonMonth.setSelected(true);
						    filterButtonAllTime.setSelected(false);
						    break;
						   
				// ALL_TIME and any other value land here, so exactly one button ends up selected
				// for every filter.
				default: filterButtonDay.setSelected(false);
				   		 filterButtonWeek.setSelected(false);
				   		 filterButtonMonth.setSelected(false);
				   		 filterButtonAllTime.setSelected(true);
				   		 break;
			}
		}
	}

	@Override
	protected void sendAPIRequest() {
		apiClientBuilder.configure(getActivity(), this, Song.class).getGlobalPlayChart(chartFilter);
	}
	
	@Override
	public int getMenuId() {
		return R.id.action_search;
	}

	@Override
	public String getPageTitle() {
		return getString(R.string.tab_trending);
	}

	@Override
	public String getPageSubtitle() {
		return null;
	}
	
	public ChartFilter getChartFilter() {
		return chartFilter;
	}
	
	@Override
	public void setChartFilter(ChartFilter chartFilter) {
		this.chartFilter = chartFilter;
		updateFilterViews();
		
		// Order matters: the field is updated before sendAPIRequest reads it. For example, picking
		// WEEK sets chartFilter to WEEK, selects only the week button, shows the loading state and
		// then requests the WEEK chart.
		setListState(ListState.LOADING);
		sendAPIRequest();
	}

}
