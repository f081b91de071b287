/*
 * Binds a Group to a list row in one of two modes chosen by its state. An INVITED group shows an
 * invitation prelude, an optional description and accept/decline buttons; any other state shows
 * the last message, its date and author, an unread count and a mute icon. Each mode sets the
 * visibility of the views the other mode uses, so a reused row switches between modes without
 * leftovers. The accept and decline listeners are attached once in the constructor, and
 * updateCardListeners points them at the group's id.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.listener.AcceptGroupInviteListener;
import com.ixnonex.soundwave.old.listener.DeclineGroupInviteListener;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.GroupMessage;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import me.soundwave.soundwave.util.GroupMuteManager;
import com.ixnonex.soundwave.old.util.TimeHelper;

import org.apache.commons.lang3.StringUtils;
import com.ixnonex.soundwave.old.ui.viewholder.ViewHolder;

public class GroupListViewHolder extends ViewHolder<Group> {
    @Inject
    private AcceptGroupInviteListener acceptGroupInviteListener;
    @Inject
    private DeclineGroupInviteListener declineGroupInviteListener;

    private final LinearLayout actionButtons;
    private final TextView groupNameTextView;
    private final TextView groupUnreadCountTextView;
    private final TextView groupLastCommentTextView;
    private final TextView groupLastCommentAuthorTextView;
    private final TextView groupLastCommentDateTextView;
    private final ImageView muteImageView;
    private final TextView groupDescriptionTextView;
    private final TextView groupInvitePreludeTextView;
    private final TextView declineInviteButton;
    private final TextView acceptInviteButton;
    @Inject
    private GroupMuteManager groupMuteManager;

    public GroupListViewHolder(View view) {
        super(view);

        actionButtons = (LinearLayout) view.findViewById(R.id.groupRowActionButtons);

        groupNameTextView = (TextView) view.findViewById(R.id.groupRowTitle);
        groupUnreadCountTextView = (TextView) view.findViewById(R.id.groupRowUnreadCount);
        groupLastCommentTextView = (TextView) view.findViewById(R.id.groupRowLastMessage);
        groupLastCommentAuthorTextView = (TextView) view.findViewById(R.id.groupRowLastMessageAuthor);
        groupLastCommentDateTextView = (TextView) view.findViewById(R.id.groupRowLastMessageDate);
        muteImageView = (ImageView) view.findViewById(R.id.groupRowMuteImageView);
        groupDescriptionTextView = (TextView) view.findViewById(R.id.groupRowDescription);
        groupInvitePreludeTextView = (TextView) view.findViewById(R.id.groupRowLastMessageAuthor2);
        declineInviteButton = (TextView) view.findViewById(R.id.groupRowDeclineInvite);
        acceptInviteButton = (TextView) view.findViewById(R.id.groupRowAcceptInvite);

        // These listeners stay attached for the holder's life; updateCardListeners only changes
        // which group id they act on.
        acceptInviteButton.setOnClickListener(acceptGroupInviteListener);
        declineInviteButton.setOnClickListener(declineGroupInviteListener);
    }

    @Override
    public void updateCardView(Group group, int position) {
        groupNameTextView.setText(group.getTopic());

        // The background follows the card view's current selected flag, so the selected state has
        // to be set before binding for the highlight to match.
        int backgroundResourceId = cardView.isSelected() ? R.drawable.list_item_selector_activated_primary_light : R.drawable.list_item_selector;
        cardView.setBackgroundResource(backgroundResourceId);

        // Only the exact string INVITED selects invite mode; null or any other state takes the
        // member layout.
        if ("INVITED".equals(group.getState())) {
            populateInvite(group);
        } else {
            populateMember(group);
        }
    }

    @Override
    public void updateCardListeners(Group group, Integer extraData, int position) {
        // Both listeners receive the same id, and because they are never reattached this must run
        // for each bound group.
        acceptGroupInviteListener.setGroupId(group.getId());
        declineGroupInviteListener.setGroupId(group.getId());
    }

    private void populateInvite(Group group) {
        // Invite mode shows the buttons and prelude and hides every last-message, unread and mute
        // view the member mode may have shown.
        actionButtons.setVisibility(View.VISIBLE);

        groupInvitePreludeTextView.setVisibility(View.VISIBLE);
        groupLastCommentAuthorTextView.setVisibility(View.GONE);
        groupLastCommentDateTextView.setVisibility(View.GONE);
        groupLastCommentTextView.setVisibility(View.GONE);
        groupUnreadCountTextView.setVisibility(View.GONE);
        muteImageView.setVisibility(View.GONE);

        String groupImageUrl = group.getImageURL();
        User inviter = group.getInviter();
        Resources resources = cardView.getResources();

        // With no inviter the generic label is used and the group image URL is passed on
        // unchanged, even if it is null.
        if (inviter == null) {
            String preludeText = resources.getString(R.string.group_list_row_generic_invite_label);
            groupInvitePreludeTextView.setText(preludeText);
        } else {
            // The group's own image is preferred; the inviter's avatar is only a fallback when the
            // group has none.
            if (groupImageUrl == null) {
                groupImageUrl = inviter.getImage();
            }

            // The name is HTML-escaped before insertion because the formatted string goes through
            // Html.fromHtml, e.g. "A&B" becomes "A&amp;B" and displays as "A&B"; String.valueOf
            // turns a null name into "null".
            String preludeTemplate = resources.getString(R.string.group_list_row_invite_label_template, TextUtils.htmlEncode(String.valueOf(inviter.getFullNameAbbreviated())));
            groupInvitePreludeTextView.setText(Html.fromHtml(preludeTemplate));
        }

        imageLoader.displayImage(groupImageUrl, mainImageView, getGroupImageOptions());

        // isNotBlank treats null, empty and whitespace-only descriptions alike and hides the view
        // for all of them.
        if (StringUtils.isNotBlank(group.getDescription())) {
            groupDescriptionTextView.setVisibility(View.VISIBLE);
            groupDescriptionTextView.setText(group.getDescription());
        } else {
            groupDescriptionTextView.setVisibility(View.GONE);
        }
    }

    private void populateMember(Group group) {
        // Member mode hides the invite buttons, description and prelude before filling the
        // last-message views.
        actionButtons.setVisibility(View.GONE);
        groupDescriptionTextView.setVisibility(View.GONE);
        groupInvitePreludeTextView.setVisibility(View.GONE);

        imageLoader.displayImage(group.getImageURL(), mainImageView, getGroupImageOptions());

        GroupMessage message = group.getLastReceivedMessage();
        User author = message.getAuthor();

        // A null message type hides the comment and date with INVISIBLE, keeping their space in
        // the layout; the author line is decided separately below.
        if (message.getMessageType() != null) {
            groupLastCommentTextView.setVisibility(View.VISIBLE);
            groupLastCommentDateTextView.setVisibility(View.VISIBLE);

            Context context = cardView.getContext();

            // Same scaling by 10000 as in the chat rows before relative formatting.
            Long timestamp = Long.valueOf(message.getTimeStamp()) / 10000L;
            CharSequence dateLabel = TimeHelper.getRelativeTimeString(context, timestamp);

            groupLastCommentDateTextView.setText(dateLabel);

            // A SONG message shows "Artist - Title"; a SONG message without a song falls through
            // to the plain body.
            if ("SONG".equals(message.getMessageType()) && message.getSong() != null) {
                Song song = message.getSong();
                groupLastCommentTextView.setText(song.getArtist() + " - " + song.getTitle());
            } else if ("JOINED".equals(message.getMessageType())) {
                String joinedMessage = cardView.getResources().getString(R.string.group_chat_user_joined, author.getFullNameAbbreviated());
                groupLastCommentTextView.setText(joinedMessage);
            } else {
                groupLastCommentTextView.setText(message.getBody());
            }
        } else {
            groupLastCommentTextView.setVisibility(View.INVISIBLE);
            groupLastCommentDateTextView.setVisibility(View.INVISIBLE);
        }

        int unreadCount = group.getUnreadMessagesCount();

        // Zero hides the badge; any other count is shown as its decimal text, e.g. 3 shows "3".
        if (unreadCount == 0) {
            groupUnreadCountTextView.setVisibility(View.GONE);
        } else {
            groupUnreadCountTextView.setVisibility(View.VISIBLE);
            groupUnreadCountTextView.setText(Integer.toString(unreadCount));
        }

        if (author != null) {
            groupLastCommentAuthorTextView.setVisibility(View.VISIBLE);
            groupLastCommentAuthorTextView.setText(author.getFullNameAbbreviated());
        } else {
            groupLastCommentAuthorTextView.setVisibility(View.INVISIBLE);
        }

        // Mute state is looked up by group id on every bind, so changes show up the next time the
        // row is bound.
        if (muteImageView != null) {
            boolean isMuted = groupMuteManager.isMuted(group.getId());
            muteImageView.setVisibility(isMuted ? View.VISIBLE : View.GONE);
        }
    }
}
