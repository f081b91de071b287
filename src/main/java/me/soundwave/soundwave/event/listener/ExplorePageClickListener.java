/*
 * Maps a click on one of the explore screen's section views to the page class for that section. It
 * then records the section click and puts that page into the content area. The base class's
 * onClick runs first so that injected fields such as pageChanger are filled before use.
 */
package me.soundwave.soundwave.event.listener;

import android.view.View;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.ui.page.GeoSpatialSearchPage;
import com.ixnonex.soundwave.old.ui.page.PageManager;
import me.soundwave.soundwave.ui.page.GlobalLikeChartPage;
import me.soundwave.soundwave.ui.page.GlobalPlayChartPage;
import me.soundwave.soundwave.ui.page.LatestCommentsPage;
import com.ixnonex.soundwave.old.event.listener.PageChangeListener;
import com.google.inject.Inject;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;

public class ExplorePageClickListener extends PageChangeListener {

    @Inject private AnalyticsManager analyticsManager;

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Stays null for any view id not matched below, so clicks from other views get the
        // injection but no tracking and no navigation.
        String className = null;
        switch (v.getId()) {
            case R.id.global_play_chart_section:
                className = GlobalPlayChartPage.class.getName();
                break;
            case R.id.global_like_chart_section:
                className = GlobalLikeChartPage.class.getName();
                break;
            case R.id.nearby_section:
                className = GeoSpatialSearchPage.class.getName();
                break;
            case R.id.latest_comments_section:
                className = LatestCommentsPage.class.getName();
                break;
        }

        if (className != null) {
            analyticsManager.trackExplorePageSectionClick(v.getId());

            pageChanger.setContentPage(PageManager.getPage(v.getContext(), className, null));
        }
    }
}
