/*
 * Lists users in pages: the search results when a query is set, otherwise the followers of the
 * logged-in user. The searching flag and query survive recreation through the saved-state bundle.
 * Both loader kinds receive the shared scrollListener from PagingArrayCardList. Clicks on user
 * cards go to the injected GoToUserPageListener. Subclasses supply the search hint and the list
 * title.
 */
package me.soundwave.soundwave.ui.list;

import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import java.util.List;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.listener.GoToUserPageListener;
import me.soundwave.soundwave.loader.FollowersPageLoader;
import me.soundwave.soundwave.loader.NumberPaginatableAPILoader;
import me.soundwave.soundwave.loader.SearchUsersLoader;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.viewholder.UserCardViewHolder;

import roboguice.inject.InjectView;

/**
 * UserList that also implements search functionality.
 *
 */
public abstract class SearchableUserList extends PagingArrayCardList<User> {

    @InjectView(R.id.empty_text)
    private TextView emptyTextView;

    @InjectView(R.id.empty_subtitle_text)
    private TextView emptySubtitleTextView;

    @InjectView(R.id.empty_view_action_button)
    private Button emptyViewActionButton;

    @InjectView(R.id.empty_image)
    private ImageView emptyImageView;

    @Inject
    private GoToUserPageListener goToUserListener;

    @Inject
    private LoginManager loginManager;

    // The following statuses must be persisted
    private boolean searching;
    /**
     * Protected so subclasses can set it; getQueryArguments packs it under "query", the key
     * createLoader checks.
     */
    protected String query;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without saved state, searching stays false and query stays null, which selects the
        // followers loader.
        if (savedInstanceState != null) {
            searching = savedInstanceState.getBoolean("searching");
            query = savedInstanceState.getString("query");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(2130903229, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView.setOnItemClickListener(goToUserListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean("searching", searching);
        outState.putString("query", query);
    }

    /**
     * args must be non-null because getString is called on it directly. A non-null query builds a
     * SearchUsersLoader from args. Otherwise a fresh bundle holding only the user id goes to
     * FollowersPageLoader, so any other entries in args are ignored.
     */
    @Override
    public Loader<List<User>> createLoader(int id, Bundle args) {
        NumberPaginatableAPILoader<User> loader;
        if (args.getString("query") != null) {
            loader = new SearchUsersLoader(getActivity(), args, scrollListener);
        } else {
            Bundle followFilterArgs = new Bundle();
            followFilterArgs.putString("id", loginManager.getUserId());
            loader = new FollowersPageLoader(getActivity(), followFilterArgs, scrollListener);
        }
        return loader;
    }

    @Override
    protected CardAdapter<User> createAdapter() {
        return new CardAdapter<>(getActivity(), 2130903228, 2131492954, User.class, UserCardViewHolder.class);
    }

    /**
     * Sets the empty-state image and both texts, and hides the action button because this list
     * offers no empty-state action.
     */
    @Override
    protected void configureEmptyView() {
        emptyImageView.setImageResource(2130838086);
        emptyTextView.setText(2131165923);
        emptySubtitleTextView.setText(2131165922);
        emptyViewActionButton.setVisibility(View.GONE);
    }

    /**
     * Always returns a bundle, even when query is null; createLoader then reads the null query and
     * loads followers.
     */
    protected Bundle getQueryArguments() {
        Bundle bundle = new Bundle();
        bundle.putString("query", query);
        return bundle;
    }

    protected abstract int getSearchFieldHint();

    protected abstract int getListTitle();
}
