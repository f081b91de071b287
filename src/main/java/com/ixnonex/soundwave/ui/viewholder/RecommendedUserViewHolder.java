/*
 * Binds a User into a recommendation row showing the user's image, abbreviated name and an add
 * button whose selected state mirrors friendship. The constructor looks up the three child views
 * and registers this holder as the click listener for the image and the button. A click on the
 * image opens that user's profile page. A click on the button flips the button state and hands the
 * user to the friendship manager for a background toggle.
 */
package com.ixnonex.soundwave.ui.viewholder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.logic.FriendshipManager;
import com.ixnonex.soundwave.ui.PageChanger;

import me.soundwave.soundwave.R;

public class RecommendedUserViewHolder extends ViewHolder<User> implements View.OnClickListener {

    private final TextView nameField;
    private final ImageView userImageView;
    private final ImageButton addButton;

    /**
     * Set by bind and read by both click branches, so it is null until the first bind and always
     * refers to the most recently bound user.
     */
    private User user;

    @Inject private FriendshipManager friendshipManager;
    @Inject private PageChanger pageChanger;

    public RecommendedUserViewHolder(View view) {
        super(view);
        nameField = (TextView) view.findViewById(R.id.user_name);
        userImageView = (ImageView) view.findViewById(R.id.user_image);
        addButton = (ImageButton) view.findViewById(R.id.add_button);
        setupListeners();
    }

    @Override
    public void bind(User user) {
        this.user = user;
        imageLoader.displayUserImage(user.getImage(), userImageView);
        nameField.setText(user.getFullNameAbbreviated());
        addButton.setSelected(user.isFriend());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_image:
                pageChanger.goToUserProfilePage(user);
                break;
            case R.id.add_button:
                toggleFriendship();
                break;
        }
    }

    private void toggleFriendship() {
        // The button is flipped locally before the background call so the row responds at once;
        // nothing in this class resets it from the result of that call.
        addButton.setSelected(!addButton.isSelected());
        friendshipManager.toggleFriendshipInBackground(user);
    }

    private void setupListeners() {
        userImageView.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }
}
