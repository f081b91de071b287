/*
 * Binds a suggested user to a card with a name, avatar and one button that either
 * follows/unfollows or invites, depending on the user's status. findStatus reduces the user's
 * flags to a FollowOperation, which setupUserButton uses for the button's look and
 * updateCardListeners uses for its click handler and for the card's user-page target. Reason code
 * and meta set from outside are stamped onto the button as view tags on each updateCardView.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.ui.event.listener.FollowButtonListener;
import com.ixnonex.soundwave.old.listener.GoToUserPageListener;
import me.soundwave.soundwave.listener.InviteFacebookUsersListener;
import com.ixnonex.soundwave.old.model.FollowOperation;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;
import me.soundwave.soundwave.login.LoginManager;

public class RecommendedUserCardViewHolder extends ViewHolder<User> {

    @Inject
    protected LoginManager loginManager;
    @Inject
    protected GoToUserPageListener goToUserPageListener;
    @Inject
    protected FollowButtonListener followButtonListener;
    @Inject
    protected InviteFacebookUsersListener inviteFacebookUserListener;

    private final TextView nameField;
    protected final ImageButton followButton;

    /**
     * Stored by setReasonCode and setReasonMeta and copied onto the follow button as tags on the
     * next updateCardView; null until set.
     */
    private String reasonCode;
    private String reasonMeta;


    public RecommendedUserCardViewHolder(final View view) {
        super(view);

        nameField = (TextView) view.findViewById(R.id.text_follow_user_fullname);
        followButton = (ImageButton) view.findViewById(R.id.btn_follow);

        setupCardListeners();
    }


    /**
     * Called from the constructor and again when the follow listener is replaced; it also
     * re-attaches the card's click handler.
     */
    public void setupCardListeners() {
        if (cardView != null) {
            cardView.setOnClickListener(goToUserPageListener);
        }
        if (followButton != null) {
            followButton.setOnClickListener(followButtonListener);
        }
    }

    @Override
    public void updateCardView(final User user, final int position) {
        imageLoader.displayImage(user.getImage(), mainImageView, getUserImageOptions());
        nameField.setText(user.getFullNameAbbreviated());

        if (followButton != null) {
            setupUserButton(user);
            // Tags are keyed by unique_id and unique_id2 so the reason values travel with the
            // button view to whichever listener handles its click.
            followButton.setTag(R.id.unique_id, reasonCode);
            followButton.setTag(R.id.unique_id2, reasonMeta);
        }
    }

    @Deprecated
    @Override
    public void updateCardListeners(final User user, final Refreshable<User> refreshableList, final int position) {
        // Only users on Soundwave (FOLLOW or FOLLOWING) get a user-page target; for the invite
        // states the listener's user is set to null.
        switch (findStatus(user)) {
            case FOLLOW:
            case FOLLOWING:
                synchronized (goToUserPageListener) {
                    goToUserPageListener.setUser(user);
                }
                break;
            default:
                synchronized (goToUserPageListener) {
                    goToUserPageListener.setUser(null);
                }
        }

        if (followButton != null) {
            switch (findStatus(user)) {
                case FOLLOW:
                case FOLLOWING:
                    synchronized (followButtonListener) {
                        followButtonListener.setUser(user);
                        // setFollow gets the opposite of the current state, so a tap on a followed
                        // user unfollows and on an unfollowed user follows.
                        followButtonListener.setFollow(!user.isFollowing());
                        followButtonListener.setUserRefreshable(refreshableList);
                        followButton.setOnClickListener(followButtonListener);
                    }
                    break;
                case INVITE:
                case INVITING:
                    synchronized (inviteFacebookUserListener) {
                        inviteFacebookUserListener.setUser(user);
                        inviteFacebookUserListener.setRefreshable(refreshableList);
                        followButton.setOnClickListener(inviteFacebookUserListener);
                    }
                    break;
                // INVITED falls through here, leaving the button with no click handler.
                default:
                    followButton.setOnClickListener(null);
                    break;
            }
        }
    }

    protected void setupUserButton(final User user) {
        // The signed-in user's own card hides the button; equals is called on the login id, so
        // that id must not be null.
        if (loginManager.getUserId().equals(user.getId())) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);

            switch (findStatus(user)) {
                case FOLLOW:
                case FOLLOWING:
                    followButton.setBackgroundResource(R.drawable.btn_follow);
                    // Selected marks the active state of the shared drawable: FOLLOWING is
                    // selected, FOLLOW is not; the invite branch does the same for INVITING.
                    followButton.setSelected(findStatus(user) == FollowOperation.FOLLOWING);
                    break;
                case INVITE:
                case INVITING:
                    followButton.setBackgroundResource(R.drawable.btn_invite);
                    followButton.setSelected(findStatus(user) == FollowOperation.INVITING);
                    break;
                case INVITED:
                    // INVITED only changes the background and does not touch the selected state.
                    followButton.setBackgroundResource(R.drawable.btn_invited);
                    break;
            }
        }
    }

    /**
     * Example: on Soundwave and following gives FOLLOWING; not on Soundwave but invited gives
     * INVITED even if inviting is also true; neither invited nor inviting gives INVITE.
     */
    private FollowOperation findStatus(final User user) {
        return user.isOnSoundwave()
                ? (user.isFollowing() ? FollowOperation.FOLLOWING : FollowOperation.FOLLOW)
                : (user.isInvited() ? FollowOperation.INVITED : (user.isInviting() ? FollowOperation.INVITING : FollowOperation.INVITE));
    }

    /**
     * Find out how user was suggested
     */
    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }

    /**
     * Additional meta info
     */
    public void setReasonMeta(String reasonMeta) {
        this.reasonMeta = reasonMeta;
    }

    /**
     * Override follow button listener
     */
    public void setFollowButtonListener(FollowButtonListener followButtonListener) {
        // Replacing the listener re-runs setupCardListeners so the button uses the new one at
        // once.
        this.followButtonListener = followButtonListener;
        setupCardListeners();
    }
}
