package me.soundwave.soundwave.ui.viewholder;

import android.content.res.Resources;
import android.view.View;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.InviteTwitterUserListener;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.Refreshable;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;

/**
 * UserCardViewWrapper that displays a UserCard for a Twitter user. This includes Twitter
 * users that are on Soundwave and those that aren't.
 */
public class TwitterUserCardViewHolder extends RecommendedUserCardViewHolder {

    @Inject
    protected AnalyticsManager analyticsManager;
    /**
     * The listener that is executed when the follow button is clicked for
     * users that are not on Soundwave and have not been invited.
     */
    @Inject
    private InviteTwitterUserListener inviteTwitterUserListener;


    public TwitterUserCardViewHolder(View cardView) {
        super(cardView);
    }

    @Override
    /**
     * Sets the follow button to follow Twitter users that are on Soundwave, to do nothing
     * for invited users and to invite the rest.
     */
    @Deprecated
    public void updateCardListeners(User user, Refreshable<User> refreshable, int position) {
        // Users for whom isOnSoundwave() is false get null, so the listener keeps no user from an
        // earlier bind.
        synchronized (goToUserPageListener) {
            /* Don't go to the user page if the Twitter user isn't on Soundwave. */
            goToUserPageListener.setUser(user.isOnSoundwave() ? user : null);
        }

        // Every branch below sets the button's click listener, so a reused card never keeps the
        // previous user's one.
        if (followButton != null) {
            if (user.isOnSoundwave()) { // The Twitter user is on Soundwave

                // Set the follow button listener for Twitter users on Soundwave
                synchronized (followButtonListener) {
                    followButtonListener.setUser(user);
                    // A click toggles the state: it follows when not yet following and unfollows
                    // otherwise.
                    followButtonListener.setFollow(!user.isFollowing());
                    followButtonListener.setUserRefreshable(refreshable);

                    followButton.setOnClickListener(followButtonListener);
                }

            } else if (user.isInvited()) { // The Twitter user has already been invited
                // The listener is cleared rather than left alone, so an invited user's button
                // never runs a listener left over from an earlier card.
                followButton.setOnClickListener(null); // Don't do anything when they click on this

                // The user isn't on Soundwave and we haven't invited him/her
            } else {
                synchronized (inviteTwitterUserListener) {
                    inviteTwitterUserListener.setUser(user);
                    inviteTwitterUserListener.setRefreshable(refreshable);

                    followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            inviteTwitterUserListener.onClick(v);

                            // Analytics event for the Twitter user invite
                            final Resources res = v.getResources();
                            analyticsManager.sendEvent(res.getString(R.string.category_user),
                                    res.getString(R.string.action_user_invited_twitter_user));
                        }
                    });
                }
            }
        }
    }
}
