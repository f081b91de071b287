/*
 * Binds a comment Action to a comment card: the poster's image, the comment text with tappable
 * links, a short time string and the poster's abbreviated name. Tapping the main image goes to
 * goToUserPageListener, attached once in the constructor. updateCardListeners points that listener
 * at the new Action's user.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.listener.GoToUserPageListener;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.ActionType;
import me.soundwave.soundwave.util.TimeHelper;

public class CommentCardViewHolder extends ViewHolder<Action> {

    private final TextView commentBodyField;
    private final TextView commentTimeField;
    private final TextView commentUserField;
    @Inject
    private GoToUserPageListener goToUserPageListener;

    public CommentCardViewHolder(View cardView){
        super(cardView);
        commentBodyField = (TextView) cardView.findViewById(R.id.txt_card_comment_body);
        commentTimeField = (TextView) cardView.findViewById(R.id.txt_card_comment_time);
        commentUserField = (TextView) cardView.findViewById(R.id.txt_card_comment_user);
        // Called without a null check, so the layout must contain txt_card_comment_body.
        commentBodyField.setMovementMethod(LinkMovementMethod.getInstance());
        if (mainImageView != null) {
            mainImageView.setOnClickListener(goToUserPageListener);
        }

    }

    @Override
    public void updateCardView(Action card, int listRow) {

        imageLoader.a(card.getUser().getImage(), mainImageView, getUserImageOptions());
        commentBodyField.setText(card.getComment().getEditable());
        commentTimeField.setText(TimeHelper.getTinyRelativeTimeString(cardView.getContext(), card.getTime()));
        commentUserField.setText(card.getUser().getFullNameAbbreviated());
    }

    /**
     * Update listeners for CommentCard to match new data and card.
     */
    @Override
    public void updateCardListeners(Action card, Integer cardView, int listRow) {
        // Sets the type on the Action object itself, so any other code holding this same Action
        // sees COMMENT afterwards.
        card.setActionType(ActionType.COMMENT);

        // Locked on the listener so the user change happens as one step for any code that also
        // locks it.
        synchronized(goToUserPageListener){
            goToUserPageListener.setUser(card.getUser());
        }
    }

    private boolean isOwnAction(Action action) {
        try {
            return loginManager.getUserId().equals(action.getUser().getId());
        } catch (Exception e) {
            return false;
        }
    }
}
