package me.soundwave.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.FollowUserListener;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.util.TimeHelper;
import me.soundwave.soundwave.util.UserCardHelper;

/**
 * A ViewHolder for a SongActionCard. It shows the user who performed the song
 * action (e.g. played, liked) and the time of the action. In addition
 * a follow button is shown.
 */
public class SongActionCardViewHolder extends ViewHolder<Action> {

    @Inject
    protected FollowUserListener followUserListener;

    @Inject
    protected UserCardHelper userCardHelper;

    /**
     * actionTime, humdingerField and nameField are used without null checks, so the layout must
     * have them. followButton is optional.
     */
    protected final TextView actionTime;
    protected final ImageView checkIndicator;
    protected final TextView followButton;
    protected final TextView humdingerField;
    protected final TextView nameField;
    protected final TextView playsField;

    public SongActionCardViewHolder(View cardView) {
        super(cardView);

        actionTime = (TextView) cardView.findViewById(R.id.action_time);
        checkIndicator = (ImageView) cardView.findViewById(R.id.check_indicator_image_view);
        followButton = (TextView) cardView.findViewById(R.id.follow_button);
        humdingerField = (TextView) cardView.findViewById(R.id.humdinger_text_view);
        nameField = (TextView) cardView.findViewById(R.id.user_name_text_view);
        playsField = (TextView) cardView.findViewById(R.id.plays_text_view);

        // The follow listener is attached once. updateCardListeners later supplies the user and
        // row id it acts on.
        setupCardListeners();
    }

    /**
     * Set listeners that only need to be set once
     */
    public void setupCardListeners() {
        if (followButton != null) {
            followButton.setOnClickListener(followUserListener);
        }
    }

    /**
     * Set the card data of this card view
     */
    @Override
    public void updateCardView(Action action, int position) {
        // Everything shown comes from the action's user except the time, which comes from the
        // action itself.
        User user = action.getUser();

        imageLoader.a(user.getImage(), mainImageView, getUserImageOptions());

        humdingerField.setText(user.getHumdinger());
        nameField.setText(user.getFullNameAbbreviated());
        userCardHelper.updatePlaysField(playsField, user);

        // When the layout has no follow button, its state is left alone.
        if (followButton != null) {
            userCardHelper.updateFollowButton(followButton, user);
        }

        actionTime.setText(TimeHelper.getTinyRelativeTimeString(cardView.getContext(), action.getTime()));
    }


    /**
     * Update listeners that depend on the set action
     */
    @Override
    public void updateCardListeners(Action action, Integer listAdapterRowId, int position) {
        User user = action.getUser();

        // The row id is passed along with the user, so the listener knows which list row a follow
        // click came from.
        userCardHelper.updateFollowListener(followUserListener, user, listAdapterRowId);
    }
}
