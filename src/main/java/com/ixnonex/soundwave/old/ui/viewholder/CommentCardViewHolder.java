/*
 * Shows one comment action: the author's avatar, the comment text with tappable links, a short
 * relative time and the author's abbreviated name. An avatar tap leads to the author's page
 * through one listener that is attached in the constructor and retargeted on each bind.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.old.listener.GoToUserPageListener;
import com.ixnonex.soundwave.old.model.ActionType;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.util.TimeHelper;

import me.soundwave.soundwave.R;

public class CommentCardViewHolder extends ViewHolder<Action> {
    @Inject
    private GoToUserPageListener goToUserPageListener;
    private final TextView commentBodyField;
    private final TextView commentTimeField;
    private final TextView commentUserField;

    public CommentCardViewHolder(final View view) {
        super(view);

        commentBodyField = (TextView) view.findViewById(R.id.comment_body);
        commentTimeField = (TextView) view.findViewById(R.id.comment_time);
        commentUserField = (TextView) view.findViewById(R.id.comment_user);
        // Unchecked, so the layout must contain comment_body; LinkMovementMethod makes links in
        // the comment clickable.
        commentBodyField.setMovementMethod(LinkMovementMethod.getInstance());

        if (mainImageView != null) {
            mainImageView.setOnClickListener(goToUserPageListener);
        }
    }

    @Override
    public void updateCardView(Action action, int position) {
        // Populate the user's avatar and their comment.
        imageLoader.displayImage(action.getUser().getImage(), mainImageView, getUserImageOptions());
        // action.getComment() must be non-null; its editable text is what gets shown.
        commentBodyField.setText(action.getComment().getEditable());
        commentTimeField.setText(TimeHelper.getTinyRelativeTimeString(cardView.getContext(), action.getTime()));
        commentUserField.setText(action.getUser().getFullNameAbbreviated());
    }

    @Override
    public void updateCardListeners(Action action, Integer userId, int position) {
        // Mutates the bound model: every bind forces the action's type to COMMENT.
        action.setActionType(ActionType.COMMENT);
        synchronized (goToUserPageListener) {
            goToUserPageListener.setUser(action.getUser());
        }
    }

    private boolean isOwnAction(Action action) {
        try {
            return userSession.getUserId().equals(action.getUser().getId());
        } catch (Exception e) {
            return false;
        }
    }
}
