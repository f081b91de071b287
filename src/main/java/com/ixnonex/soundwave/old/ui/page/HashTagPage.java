/*
 * Lists Action cards for one hashtag, loaded by CommentsHashTagLoader from the fragment's own
 * arguments, with the "tag" argument as the page title. The injected scroll listener is given both
 * to the ListView and to the loader, which ties scrolling to loading. No broadcasts are
 * subscribed, and the empty view gets no configuration.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ListView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.event.listener.DownwardsPaginatingScrollListener;
import com.ixnonex.soundwave.old.loader.CommentsHashTagLoader;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.ui.adapter.ActionCardAdapter;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.list.ArrayCardList;

import java.util.List;

import me.soundwave.soundwave.R;

public class HashTagPage extends ArrayCardList<Action> implements Page
{
    @Inject
    protected DownwardsPaginatingScrollListener scrollListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ListView listView = getListView();
        // When getListView returns null, neither the divider change nor the scroll listener is
        // applied.
        if (listView != null)
        {
            listView.setDividerHeight(0);
            listView.setOnScrollListener(scrollListener);
        }
    }

    @Override
    protected Loader<List<Action>> createLoader(int id, Bundle args)
    {
        return new CommentsHashTagLoader(getActivity(), args, scrollListener);
    }

    @Override
    protected String[] getBroadcastActions()
    {
        return null;
    }

    @Override
    protected void onBroadcastReceived(Intent intent)
    {

    }

    @Override
    protected Bundle getLoaderArguments()
    {
        // The same arguments that carry "tag" go unchanged to the loader.
        return getArguments();
    }

    @Override
    protected void configureEmptyView()
    {
    }

    @Override
    protected CardAdapter<Action> createAdapter()
    {
        // Cards are built by ActionCardAdapter with the card_list layout.
        return new ActionCardAdapter(getActivity(), R.layout.card_list);
    }

    @Override
    public int getMenuId()
    {
        return -1;
    }

    @Override
    public String getPageTitle()
    {
        // Arguments must be set on this page, because the title is read straight from them.
        return getArguments().getString("tag");
    }

    @Override
    public String getPageSubtitle()
    {
        return null;
    }
}
