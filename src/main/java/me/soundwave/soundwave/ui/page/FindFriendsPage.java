/*
 * Hosts a `FacebookFriendsList` and a `TwitterUserList` as child fragments added to the same
 * `list_container`. It hides its own progress indicator as soon as the view exists, since the page
 * itself loads nothing.
 */
package me.soundwave.soundwave.ui.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.ui.list.FacebookFriendsList;
import me.soundwave.soundwave.ui.list.TwitterUserList;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class FindFriendsPage extends RoboFragment {

    @InjectView(R.id.progress_container)
    private View progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Children are added only on first creation; after recreation the child fragment manager
        // restores them itself, and adding them again would duplicate both lists.
        if (savedInstanceState == null) {
            FacebookFriendsList facebookFriends = new FacebookFriendsList();
            TwitterUserList twitterFriends = new TwitterUserList();

            getChildFragmentManager()
                    .beginTransaction()
                    .add(R.id.list_container, facebookFriends)
                    .add(R.id.list_container, twitterFriends)
                    .commit();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_twitter_facebook_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressBar.setVisibility(View.GONE);
    }

}
