/*
 * Fills the parts of a user card. It shows a pluralized play count rendered from HTML. It sets a
 * follow button whose visibility, selection and text depend on whether the user is the logged-in
 * one and on their follow or invite status. It also points a follow listener at a user and refresh
 * id.
 */
package me.soundwave.soundwave.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.FollowUserListener;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.FollowOperation;
import me.soundwave.soundwave.model.User;

import roboguice.RoboGuice;

public class UserCardHelper {

    @Inject
    private Resources resources;
    @Inject
    private LoginManager loginManager;

    @Inject
    public UserCardHelper(Context context) {
        RoboGuice.injectMembers(context, this);
    }

    public void updatePlaysField(TextView playsTextView, User user) {
        // The count is cast to int to choose the plural form, but the original value is used in
        // the formatted text.
        String playCount = resources.getQuantityString(R.plurals.used_by_people, (int) user.getPlayCount(), user.getPlayCount());
        playsTextView.setText(Html.fromHtml(playCount));
    }

    public void updateFollowButtonWithText(TextView followButton, User user) {
        updateFollowButton(followButton, user);
        // The text follows isFollowing alone, without the on-Soundwave check that decides the
        // selected state.
        followButton.setText(user.isFollowing() ? R.string.unfollow : R.string.follow);
    }

    public void updateFollowButton(TextView followButton, User user) {
        if (loginManager.getUserId().equals(user.getId())) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);

            // Selected only for a user who is on Soundwave and followed; every invite state leaves
            // it unselected.
            boolean isFollowing = findStatus(user) == FollowOperation.FOLLOWING;
            followButton.setSelected(isFollowing);
        }
    }

    public void updateFollowListener(FollowUserListener followUserListener, User user, Integer refreshId) {
        synchronized (followUserListener) {
            followUserListener.setUser(user);
            followUserListener.setRefreshId(refreshId);
        }
    }

    private FollowOperation findStatus(User user) {
        return user.isOnSoundwave() ? (user.isFollowing() ? FollowOperation.FOLLOWING : FollowOperation.FOLLOW) : (user.isInvited() ? FollowOperation.INVITED : (user.isInviting() ? FollowOperation.INVITING : FollowOperation.INVITE));
    }
}
