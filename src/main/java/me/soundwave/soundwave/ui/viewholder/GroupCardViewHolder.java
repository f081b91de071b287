/*
 * Binds a Group card to its row: group topic, a member count that also shows pending members when
 * there are any, a play count and a creator badge. Fonts and the image click listener are set once
 * in the constructor. updateCardView refreshes the text for each card, and updateCardListeners
 * points the shared image listener at the current group. Some layouts lack the creator label or
 * main image, so those views are null-checked.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.GroupImageListener;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.card.Card;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

public class GroupCardViewHolder extends ViewHolder {
    private final TextView nameField;
    private final TextView memberCountField;
    private final TextView playCountField;
    private final TextView creatorLabel;
    @Inject
    private GroupImageListener groupImageListener;

    public GroupCardViewHolder(final View view) {
        super(view);
        nameField = (TextView) view.findViewById(2131165416);
        memberCountField = (TextView) view.findViewById(R.id.group_member_count_field);
        playCountField = (TextView) view.findViewById(R.id.group_play_count_field);
        creatorLabel = (TextView) view.findViewById(R.id.group_creator_label);
        setFieldFonts(view.getContext());

        // Only layouts that include a main image get the click listener; the parent may leave
        // mainImageView null.
        if (mainImageView != null) {
            mainImageView.setOnClickListener(groupImageListener);
        }
    }

    @Override
    public void updateCardView(Card card, int listRow) {
        final Group group = (Group) card;
        final Resources r = cardView.getResources();

        final int memberCount = group.getMemberCount();
        final int pendingCount = group.getPendingMemberCount();
        final int playCount = group.getPlayCount();

        // With pending members, the two-argument plural form is used, e.g. 3 members and 2 pending
        // pass 3 and 2 and pick the plural by 3. With none pending, only the member count is
        // formatted.
        final String memberCountText = group.getPendingMemberCount() > 0 ?
                r.getQuantityString(2131492872, memberCount, memberCount, pendingCount) :
                r.getQuantityString(2131492871, memberCount, memberCount);
        final String playCountText = r.getQuantityString(2131492866, playCount, playCount);

        nameField.setText(group.getTopic());
        memberCountField.setText(memberCountText);
        playCountField.setText(playCountText);
        // The badge is shown only when the group's owner equals the session user's id; otherwise
        // it is GONE, so it takes no space.
        if (creatorLabel != null) {
            creatorLabel.setVisibility(group.getOwner().equals(userSession.getUserId()) ? View.VISIBLE : View.GONE);
        }
        // Every group card gets the same fixed image resource; no per-group image is loaded.
        mainImageView.setImageResource(2130838151);
    }

    @Override
    public void updateCardListeners(Card card, Refreshable refreshable, int listRow) {
        final Group group = (Group) card;

        // The listener's group is set while holding the listener's monitor, so other code that
        // locks the same listener can't interleave with the update.
        synchronized (groupImageListener) {
            groupImageListener.setGroup(group);
        }
    }

    private void setFieldFonts(Context context) {
        nameField.setTypeface(fontHelper.getBoldFont());
        memberCountField.setTypeface(fontHelper.getNormalFont());
        playCountField.setTypeface(fontHelper.getNormalFont());
        if (creatorLabel != null) {
            creatorLabel.setTypeface(fontHelper.getNormalFont());
        }
    }
}
