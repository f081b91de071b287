/*
 * Shows a paged card list of Action items loaded by SongHistoryLoader from the fragment arguments;
 * tapping a row is passed to the injected go-to-user listener, and the title depends on the
 * "plays" or "likes" flags in those arguments.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;

import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.listener.GoToUserFromActionListener;
import me.soundwave.soundwave.loader.SongHistoryLoader;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.PagingArrayCardList;
import me.soundwave.soundwave.ui.viewholder.SongActionCardViewHolder;

public class SongHistoryPage extends PagingArrayCardList<Action> implements Page {

    @Inject
    private GoToUserFromActionListener goToUserListener;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Row clicks go to the injected listener; it is attached after the parent has set up the
        // view.
        listView.setOnItemClickListener(goToUserListener);
    }

    @Override
    protected void configureEmptyView() {
        // nothing to configure
    }

    @Override
    public Loader<List<Action>> createLoader(final int id, final Bundle args) {
        // The parent's scroll listener is handed to the loader so that further pages can load as
        // the list scrolls.
        return new SongHistoryLoader(getActivity(), args, scrollListener);
    }

    @Override
    protected CardAdapter<Action> createAdapter() {
        return new CardAdapter<>(getActivity(), R.layout.list_row_user_action, R.id.list_row_main_title, Action.class, SongActionCardViewHolder.class);
    }

    @Override
    public int getMenuId() {
        // Returns -1 in place of a menu resource id such as the one TimelinePage returns.
        return -1;
    }

    @Override
    public String getPageTitle() {
        // "plays" is checked before "likes", so when both are true the plays title wins; with no
        // arguments, or with neither flag set, the generic history title stays.
        String pageTitle = getString(R.string.action_history);
        if(getArguments() != null) {
            if(getArguments().getBoolean("plays", false)) {
                pageTitle = getString(R.string.user_about_plays);
            } else if (getArguments().getBoolean("likes", false)) {
                pageTitle = getString(R.string.user_about_faved);
            }
        }
        return pageTitle;
    }

    @Override
    public String getPageSubtitle() {
        return null;
    }

    @Override
    protected String[] getBroadcastActions() {
        return null;
    }

    @Override
    protected void onBroadcastReceived(Intent intent) {
        // no actions needed
    }
}
