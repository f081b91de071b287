package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.FollowUserListener;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.util.UserCardHelper;

/**
 * A ViewHolder that shows the user image, his/her name, humdinger,
 * plays and follow button.
 */
public class UserCardViewHolder extends ViewHolder<User> {

    @Inject
    protected FollowUserListener followUserListener;

    @Inject
    protected UserCardHelper userCardHelper;

    /**
     * Only followButton and actionTime are optional. The other text views are used without null
     * checks.
     */
    protected final TextView actionTime;
    protected final TextView followButton;
    protected final TextView humdingerField;
    protected final TextView nameField;
    protected final TextView playsField;

    public UserCardViewHolder(View cardView) {
        super(cardView);

        actionTime = (TextView) cardView.findViewById(R.id.action_time);
        followButton = (TextView) cardView.findViewById(R.id.follow_button);
        humdingerField = (TextView) cardView.findViewById(R.id.humdinger_text_view);
        nameField = (TextView) cardView.findViewById(R.id.user_name_text_view);
        playsField = (TextView) cardView.findViewById(R.id.plays_text_view);

        setupCardListeners();

        /* The action time is not shown on user cards */
        if (actionTime != null) {
            // Hidden once in the constructor. No bind in this class shows it again, so it stays
            // hidden.
            actionTime.setVisibility(View.GONE);
        }
    }

    /**
     * Set listeners that only need to be set once
     */
    public void setupCardListeners() {
        // Attached once. updateFollowListener later gives it the current user and list row id.
        if (followButton != null) {
            followButton.setOnClickListener(followUserListener);
        }
    }

    /**
     * Set the card data of this card view
     */
    @Override
    public void updateCardView(User user, int position) {
        imageLoader.a(user.getImage(), mainImageView, getUserImageOptions());

        humdingerField.setText(user.getHumdinger());
        nameField.setText(user.getFullNameAbbreviated());
        userCardHelper.updatePlaysField(playsField, user);

        if (followButton != null) {
            userCardHelper.updateFollowButton(followButton, user);
        }
    }

    /**
     * Update listeners that depend on the set user
     */
    @Override
    public void updateCardListeners(User user, Integer listAdapterRowId, int position) {
        userCardHelper.updateFollowListener(followUserListener, user, listAdapterRowId);
    }
}
