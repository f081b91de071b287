/*
 * Paginated list of user cards. With a query argument it loads user search results; otherwise it
 * loads the signed-in user's followers. Both loaders share the scroll listener that drives paging.
 * The searching flag and the query survive recreation through the saved state, taps on items open
 * the user's page, and the empty view shows a no-users-found message.
 */
package com.ixnonex.soundwave.old.ui.list;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.listener.GoToUserPageListener;
import com.ixnonex.soundwave.old.loader.FollowersPageLoader;
import com.ixnonex.soundwave.old.loader.NumberPaginatableAPILoader;
import com.ixnonex.soundwave.old.loader.SearchUsersLoader;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.viewholder.UserCardViewHolder;

import java.util.List;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public abstract class SearchableUserList extends PagingArrayCardList<User> {

    /**
     * These views must exist in user_list_searchable, because configureEmptyView uses them
     * unchecked when configureUI runs from onViewCreated.
     */
    @InjectView(R.id.empty_image) private ImageView emptyImageView;
    @InjectView(R.id.empty_text_title) private TextView emptyTextView;
    @InjectView(R.id.empty_text_subtitle) private TextView emptySubtitleTextView;
    @InjectView(R.id.empty_action_button) private Button emptyViewActionButton;

    @Inject private GoToUserPageListener goToUserListener;

    @Inject private UserSession userSession;

    protected String query;
    private boolean searching;

    /* Abstract Methods */

    protected abstract int getListTitle();
    protected abstract int getSearchFieldHint();

    /* Lifecycle */

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored in onCreate, before onActivityCreated starts the loader.
        if (savedInstanceState != null) {
            searching = savedInstanceState.getBoolean("searching");
            query = savedInstanceState.getString("query");
        }
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_list_searchable, container, false);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super, so the list view is already injected and has its adapter.
        listView.setOnItemClickListener(goToUserListener);
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("searching", searching);
        outState.putString("query", query);
    }

    /* Loader */

    @Override public Loader<List<User>> createLoader(int id, Bundle args) {
        final NumberPaginatableAPILoader<User> loader;
        // args comes from getLoaderArguments, which defaults to the fragment arguments, and must
        // not be null here. An absent or null query string selects the followers loader.
        if (args.getString("query") != null) {
            loader = new SearchUsersLoader(getActivity(), args, scrollListener);
        } else {
            // Without a query, list the current user's followers
            Bundle queryArgs = new Bundle();
            // The followers loader gets a fresh bundle holding only the session's user id, so no
            // other arguments are passed on.
            queryArgs.putString("id", userSession.getUserId());
            loader = new FollowersPageLoader(getActivity(), queryArgs, scrollListener);
        }
        return loader;
    }

    @Override protected CardAdapter<User> createAdapter() {
        // Rows use the user_list_item layout with the name in R.id.user_name and are bound by
        // UserCardViewHolder.
        return new CardAdapter<>(getActivity(), R.layout.user_list_item, R.id.user_name,
                User.class, UserCardViewHolder.class);
    }

    /* UI configuration */

    @Override protected void configureEmptyView() {
        emptyImageView.setImageResource(R.drawable.sadpath_song_not_found);
        emptyTextView.setText(R.string.sadpath_no_user_found_title);
        emptySubtitleTextView.setText(R.string.sadpath_no_user_found_subtitle);
        emptyViewActionButton.setVisibility(View.GONE);
    }

    protected Bundle getQueryArguments() {
        // A null query still writes the key with a null value, which createLoader treats as no
        // query, so followers are loaded.
        Bundle bundle = new Bundle();
        bundle.putString("query", query);
        return bundle;
    }
}
