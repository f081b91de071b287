/*
 * Renders a notification as a card and picks its content by the notification's type string.
 * updateCardView first fills the shared parts: avatar, time, read or unread background, with both
 * action buttons hidden. It then dispatches to one populate method per type, which sets the title
 * from a formatted string resource plus whatever message lines and icon that type needs. Listeners
 * are attached once and retargeted per bind: the Integer overload aims the avatar tap, and the
 * deprecated Refreshable overload binds the card listener and wires the invite buttons. Group
 * invites are the only type that shows the accept and decline buttons.
 */
package com.ixnonex.soundwave.old.ui.viewholder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelio.anytextview.AnyTextView;
import com.google.inject.Inject;
import com.ixnonex.soundwave.old.listener.AcceptGroupInviteListener;
import com.ixnonex.soundwave.old.listener.DeclineGroupInviteListener;
import com.ixnonex.soundwave.old.listener.GoToUserPageListener;
import com.ixnonex.soundwave.old.model.Notification;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.event.listener.NotificationCardListener;
import com.ixnonex.soundwave.old.util.TimeHelper;

import me.soundwave.soundwave.R;

public class NotificationCardViewHolder extends ViewHolder<Notification> {
    @Inject
    private GoToUserPageListener goToUserPageListener;
    @Inject
    private NotificationCardListener notificationCardListener;
    /**
     * Injected once and given the group and notification ids on each invite bind; they are
     * attached to the buttons only at that point.
     */
    @Inject
    private AcceptGroupInviteListener acceptGroupInviteListener;
    @Inject
    private DeclineGroupInviteListener declineGroupInviteListener;
    private final TextView titleField;
    private final TextView messageFieldPrimary;
    private final TextView messageFieldSecondary;
    private final TextView timeField;
    /**
     * Cast to AnyTextView from the layout; these two views act as the invite's accept and decline
     * buttons.
     */
    private final AnyTextView actionButton;
    private final AnyTextView actionButtonNegative;
    private final ImageView actionIcon;

    public NotificationCardViewHolder(final View view) {
        super(view);

        titleField = (TextView) view.findViewById(R.id.notification_title);
        messageFieldPrimary = (TextView) view.findViewById(R.id.notification_message_primary);
        messageFieldSecondary = (TextView) view.findViewById(R.id.notification_message_secondary);
        timeField = (TextView) view.findViewById(R.id.action_time);
        actionButton = (AnyTextView) view.findViewById(R.id.action_button);
        actionButtonNegative = (AnyTextView) view.findViewById(R.id.action_button_negative);
        actionIcon = (ImageView) view.findViewById(R.id.action_icon);

        // Card taps go to the notification listener and avatar taps to the user page; either view
        // may be absent.
        if (cardView != null) {
            cardView.setOnClickListener(notificationCardListener);
        }
        if (mainImageView != null) {
            mainImageView.setOnClickListener(goToUserPageListener);
        }

    }

    @Override
    public void updateCardView(Notification notification, int position) {
        // Populate the user's profile picture.
        imageLoader.displayImage(notification.getSourceUser().getImage(), mainImageView, getUserImageOptions());
        // Time ago.
        timeField.setText(TimeHelper.getTinyRelativeTimeString(cardView.getContext(), notification.getCreationDate()));
        // Highlight unread notifications.
        cardView.setBackgroundResource(notification.isRead() ? R.drawable.default_list_item_background : R.drawable.notification_unread_list_item_background);
        // Hide both action buttons by default.
        actionButton.setVisibility(View.GONE);
        // Hidden first so only populateViewHangoutInvite shows them again; every other type leaves
        // them gone.
        actionButtonNegative.setVisibility(View.GONE);
        // Multiplex to choose which view should be populated based on the notification type.
        String notifType = notification.getNotifType();
        // A switch on a null String throws NullPointerException, so a null type skips the switch;
        // null and unknown types fill none of the title, message or icon views.
        if (notifType != null) {
            switch (notifType) {
                case "FOLLOW_NOTIF":
                    populateViewFollow(notification);
                    break;

                case "LIKE_NOTIF":
                    populateViewLike(notification);
                    break;

                case "SHARE_NOTIF":
                    populateViewShare(notification);
                    break;

                case "COMMENT_NOTIF":
                    populateViewComment(notification);
                    break;

                case "COMMENT_MENTION_NOTIF":
                    populateViewCommentMention(notification);
                    break;

                case "COMMENT_ORIGIN_NOTIF":
                    populateViewCommentOrigin(notification);
                    break;

                case "GROUP_INVITE":
                    populateViewHangoutInvite(notification);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Update listeners for this card view holder.
     *
     * @param notification  New notification to be associated.
     * @param position      Position of the view to be updated.
     */
    @Override
    public void updateCardListeners(Notification notification, Integer userId, int position) {
        // Only the avatar target changes here; the card listener and the invite buttons are set
        // only by the Refreshable overload.
        synchronized (goToUserPageListener) {
            goToUserPageListener.setUser(notification.getSourceUser());
        }
    }

    @Override
    @Deprecated
    public void updateCardListeners(Notification notification, Refreshable<Notification> notificationRefreshable, int position) {
        // The notification and its refreshable are set together under the listener's lock, so a
        // card tap acts on the notification now shown.
        synchronized (notificationCardListener) {
            notificationCardListener.setNotification(notification);
            notificationCardListener.setRefreshable(notificationRefreshable);
        }
        // An invite's buttons accept or decline its group; for every other type the buttons lose any
        // click listener, so a reused holder cannot fire handlers left from an invite row.
        if ("GROUP_INVITE".equals(notification.getNotifType())) {
            // getSoundwaveMessage() must be non-null for invites; its hangout id is the group id
            // both listeners receive, and both also get the notification id.
            String groupId = notification.getSoundwaveMessage().getHangoutId();
            acceptGroupInviteListener.setGroupId(groupId);
            acceptGroupInviteListener.setNotificationId(notification.getId());
            declineGroupInviteListener.setGroupId(groupId);
            declineGroupInviteListener.setNotificationId(notification.getId());
            actionButton.setOnClickListener(acceptGroupInviteListener);
            actionButtonNegative.setOnClickListener(declineGroupInviteListener);
        } else {
            actionButton.setOnClickListener(null);
            actionButtonNegative.setOnClickListener(null);
        }
    }

    private void populateViewFollow(Notification notification) {
        // The formatted resource goes through Html.fromHtml, so markup in the string resource is
        // rendered; a follow has no song or message, so both message lines and the icon are
        // hidden.
        String text = cardView.getResources().getString(R.string.follow_notification, notification.getSourceUser().getFullNameAbbreviated());

        titleField.setText(Html.fromHtml(text));
        messageFieldPrimary.setVisibility(View.GONE);
        messageFieldSecondary.setVisibility(View.GONE);
        actionButton.setVisibility(View.GONE);
        actionIcon.setVisibility(View.GONE);
    }

    private void populateViewLike(Notification notification) {
        // Like, share and comment use one layout: song title on the primary line, artist on the
        // secondary and a type-specific icon; getSong() must be non-null for these types.
        String text = cardView.getResources().getString(R.string.like_notification, notification.getSourceUser().getFullNameAbbreviated());

        titleField.setText(Html.fromHtml(text));
        messageFieldPrimary.setText(notification.getSong().getTitle());
        messageFieldPrimary.setVisibility(View.VISIBLE);
        messageFieldSecondary.setText(notification.getSong().getArtist());
        messageFieldSecondary.setVisibility(View.VISIBLE);
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setImageResource(R.drawable.icon_action_like);
    }

    private void populateViewShare(Notification notification) {
        String text = cardView.getResources().getString(R.string.share_notification, notification.getSourceUser().getFullNameAbbreviated());

        titleField.setText(Html.fromHtml(text));
        messageFieldPrimary.setText(notification.getSong().getTitle());
        messageFieldPrimary.setVisibility(View.VISIBLE);
        messageFieldSecondary.setText(notification.getSong().getArtist());
        messageFieldSecondary.setVisibility(View.VISIBLE);
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setImageResource(R.drawable.icon_action_share);
    }

    private void populateViewComment(Notification notification) {
        String text = cardView.getResources().getString(R.string.comment_notification, notification.getSourceUser().getFullNameAbbreviated());

        titleField.setText(Html.fromHtml(text));
        messageFieldPrimary.setText(notification.getSong().getTitle());
        messageFieldPrimary.setVisibility(View.VISIBLE);
        messageFieldSecondary.setText(notification.getSong().getArtist());
        messageFieldSecondary.setVisibility(View.VISIBLE);
        actionIcon.setVisibility(View.VISIBLE);
        actionIcon.setImageResource(R.drawable.icon_action_comment);
    }

    /**
     * Mention and origin comments display exactly like a plain comment notification.
     */
    private void populateViewCommentMention(Notification notification) {
        populateViewComment(notification);
    }

    private void populateViewCommentOrigin(Notification notification) {
        populateViewComment(notification);
    }

    private void populateViewHangoutInvite(Notification notification) {
        // The name is HTML-encoded before insertion so characters such as < or & show literally
        // after Html.fromHtml; String.valueOf turns a null name into the text null instead of
        // throwing.
        String text = cardView.getResources().getString(R.string.hangout_invite_notification, TextUtils.htmlEncode(String.valueOf(notification.getSourceUser().getFullNameAbbreviated())));

        titleField.setText(Html.fromHtml(text));
        messageFieldPrimary.setText(notification.getSoundwaveMessage().getBody());
        messageFieldPrimary.setVisibility(View.VISIBLE);
        messageFieldSecondary.setVisibility(View.GONE);
        // This is the only case that makes the buttons visible, labelled accept and reject; their
        // click listeners come from the deprecated updateCardListeners overload.
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(R.string.hangout_invite_accept);
        actionButtonNegative.setVisibility(View.VISIBLE);
        actionButtonNegative.setText(R.string.hangout_invite_reject);
        actionIcon.setVisibility(View.GONE);
    }
}
