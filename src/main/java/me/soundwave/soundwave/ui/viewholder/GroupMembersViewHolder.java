/*
 * Binds a GroupMember to a row built from the invite-row view ids, showing the user's name and
 * avatar. The humdinger view is always hidden, and the play-count view is reused as a label for
 * pending invitations.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.GroupMember;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

public class GroupMembersViewHolder extends ViewHolder<GroupMember> {
    private final TextView userNameTextView;
    private final TextView userPlayCountTextView;
    private final TextView userHumdingerTextView;

    public GroupMembersViewHolder(View view) {
        super(view);
        userNameTextView = (TextView) view.findViewById(R.id.groupInviteUserName);
        userPlayCountTextView = (TextView) view.findViewById(R.id.groupInviteUserPlays);
        userHumdingerTextView = (TextView) view.findViewById(R.id.groupInviteUserHumdinger);
    }

    @Override
    public void updateCardView(GroupMember groupMember, int position) {
        User user = groupMember.getUser();

        userNameTextView.setText(user.getFullNameAbbreviated());

        // Both INVITED and EXTERNAL_INVITE get the invited label; any other state, including null,
        // hides the view.
        if ("INVITED".equals(groupMember.getState()) || "EXTERNAL_INVITE".equals(groupMember.getState())) {
            Resources resources = cardView.getResources();
            userPlayCountTextView.setText(resources.getString(R.string.group_members_invited_user));
            userPlayCountTextView.setVisibility(View.VISIBLE);
        } else {
            userPlayCountTextView.setVisibility(View.GONE);
        }

        userHumdingerTextView.setVisibility(View.GONE);

        imageLoader.displayImage(user.getImage(), mainImageView, getUserImageOptions());
    }
}
