/*
 * Binds one notification to a card: updateCardView resets the action and follow buttons, then
 * picks a populate method by the notification's type string to fill the title, message lines, icon
 * and buttons. The two updateCardListeners overloads then aim the injected listeners at this
 * notification's user, message or group, and attach or clear button click handlers to match the
 * same type. Views are looked up once in the constructor and reused across bindings, so each
 * binding must reset whatever an earlier notification may have shown.
 */
package me.soundwave.soundwave.ui.viewholder;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rallelio.anytextview.AnyTextView;
import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.event.listener.FollowButtonListener;
import me.soundwave.soundwave.event.listener.NotificationCardListener;
import com.ixnonex.soundwave.old.listener.AcceptGroupInviteListener;
import com.ixnonex.soundwave.old.listener.DeclineGroupInviteListener;
import me.soundwave.soundwave.listener.GoToUserPageListener;
import me.soundwave.soundwave.model.Notification;
import me.soundwave.soundwave.ui.Refreshable;
import me.soundwave.soundwave.util.TimeHelper;

public class NotificationCardViewHolder extends ViewHolder<Notification> {

	@Inject
	private GoToUserPageListener goToUserPageListener;
	@Inject
	private NotificationCardListener notificationCardListener;
	@Inject
	private FollowButtonListener followButtonListener;
	@Inject
	private AcceptGroupInviteListener acceptGroupInviteListener;
	@Inject
	private DeclineGroupInviteListener declineGroupInviteListener;

	private final TextView titleField;
	private final TextView messageFieldPrimary;
	private final TextView messageFieldSecondary;
	private final TextView timeField;
	/**
	 * Accept-style button, shown only for hangout invites; actionButtonNegative is its decline
	 * counterpart.
	 */
	private final AnyTextView actionButton;
    private final AnyTextView actionButtonNegative;
    /**
     * Exactly one of followButton and followingButton is shown for a follow notification, chosen
     * by whether the source user is already followed.
     */
    private final AnyTextView followButton;
    private final AnyTextView followingButton;
	private final ImageView actionIcon;


	public NotificationCardViewHolder(final View view) {
		super(view);

		titleField = (TextView) view.findViewById(R.id.text_top);
		messageFieldPrimary = (TextView) view.findViewById(R.id.text_midTop);
		messageFieldSecondary = (TextView) view.findViewById(R.id.text_midBottom);
		timeField = (TextView) view.findViewById(R.id.text_time);
		actionButton = (AnyTextView) view.findViewById(R.id.notification_action_button);
		actionButtonNegative = (AnyTextView) view.findViewById(R.id.notification_action_button_negative);
		followButton = (AnyTextView) view.findViewById(R.id.notification_follow_btn);
        followingButton = (AnyTextView) view.findViewById(R.id.notification_following_btn);
		actionIcon = (ImageView) view.findViewById(R.id.icon_action);

		// Click handlers are attached once here and each only when its view exists; their targets
		// are swapped per binding in updateCardListeners.
		if (cardView != null) {
			cardView.setOnClickListener(notificationCardListener);
		}

		if (mainImageView != null) {
			mainImageView.setOnClickListener(goToUserPageListener);
		}
	}

	@Override
	public void updateCardView(final Notification notification, final int position) {
		imageLoader.displayImage(notification.getSourceUser().getImage(), mainImageView, getUserImageOptions());
		timeField.setText(TimeHelper.getTinyRelativeTimeString(cardView.getContext(), notification.getCreationDate()));
		// A read notification gets the white background and an unread one the gray, e.g. isRead()
		// false gives card_gray_rounded_bottom.
		cardView.setBackgroundResource((notification.isRead()) ? R.drawable.card_white_rounded_bottom : R.drawable.card_gray_rounded_bottom);

		// Hide all four buttons before dispatch so a recycled card that last showed an invite or
		// follow does not keep its buttons; only the populate method for the current type turns
		// any back on.
		actionButton.setVisibility(View.GONE);
		actionButtonNegative.setVisibility(View.GONE);
        followButton.setVisibility(View.GONE);
        followingButton.setVisibility(View.GONE);
        String notifType = notification.getNotifType();

		// Types are matched by exact string with equals called on the literal, so a null or
		// unknown type matches nothing and only the image, time and background above are updated.
		if ("FOLLOW_NOTIF".equals(notifType)) {
			populateViewFollow(notification);
		} else if ("LIKE_NOTIF".equals(notifType)) {
			populateViewLike(notification);
		} else if ("SHARE_NOTIF".equals(notifType)) {
			populateViewShare(notification);
		} else if ("COMMENT_NOTIF".equals(notifType)) {
			populateViewComment(notification);
		} else if ("COMMENT_MENTION_NOTIF".equals(notifType)) {
			populateViewCommentMention(notification);
		} else if ("COMMENT_ORIGIN_NOTIF".equals(notifType)) {
			populateViewCommentOrigin(notification);
		} else if ("HANGOUT_INVITE".equals(notifType)) {
			populateViewHangoutInvite(notification);
		}
	}

	@Override
	public void updateCardListeners(final Notification notification, final Integer contextId, final int position) {
		// Only the user-page listener is retargeted here, to the notification's source user; the
		// lock keeps setUser from interleaving with another thread using the same listener
		// instance.
		synchronized (goToUserPageListener) {
			goToUserPageListener.setUser(notification.getSourceUser());
		}
	}

	@Deprecated
    @Override
	public void updateCardListeners(final Notification notification, final Refreshable<Notification> refreshableList, final int position) {
		// The card listener is given both this notification and the refreshable list it belongs
		// to, under one lock so the pair is set together.
		synchronized (notificationCardListener) {
			notificationCardListener.setNotification(notification);
			notificationCardListener.setRefreshable(refreshableList);
		}
        String notifType = notification.getNotifType();

        // For follow notifications the follow listener is set to follow the source user with the
        // list as its refresh target, and the action buttons lose their handlers since they stay
        // hidden.
        if ("FOLLOW_NOTIF".equals(notifType)) {
            synchronized (followButtonListener) {
                followButtonListener.setUser(notification.getSourceUser());
                followButtonListener.setFollow(true);
                followButtonListener.setOtherRefreshable(refreshableList);
            }
            followButton.setOnClickListener(followButtonListener);
            actionButton.setOnClickListener(null);
            actionButtonNegative.setOnClickListener(null);
        }
		else if ("HANGOUT_INVITE".equals(notifType)) {
            // Both invite listeners get the hangout id from the attached message; only the decline
            // listener also gets the notification id.
            final String groupId = notification.getSoundwaveMessage().getHangoutId();
			acceptGroupInviteListener.setGroupId(groupId);
            declineGroupInviteListener.setGroupId(groupId);
            declineGroupInviteListener.setNotificationId(notification.getId());
			actionButton.setOnClickListener(acceptGroupInviteListener);
            actionButtonNegative.setOnClickListener(declineGroupInviteListener);
		} else {
			actionButton.setOnClickListener(null);
            actionButtonNegative.setOnClickListener(null);
		}
	}

	private void populateViewFollow(final Notification notification) {
		Resources res = cardView.getResources();
        // The follow state is read once so both buttons use the same value: true shows
        // followingButton and hides followButton, false the reverse.
        final boolean isFollowing = notification.getSourceUser().isFollowing();
		String text = res.getString(R.string.notification_follow_text , notification.getSourceUser().getFullNameAbbreviated());
		// The resource string is formatted with the abbreviated name and then parsed as HTML, so
		// markup in the string renders as styled text.
		titleField.setText(Html.fromHtml(text));
		// A follow notification carries no song, so both message lines are hidden.
		messageFieldPrimary.setVisibility(View.GONE);
		messageFieldSecondary.setVisibility(View.GONE);
        followButton.setVisibility(isFollowing ? View.GONE : View.VISIBLE);
        followingButton.setVisibility(isFollowing ? View.VISIBLE : View.GONE);
		actionButton.setVisibility(View.GONE);
		actionIcon.setVisibility(View.GONE);
	}

	private void populateViewLike(final Notification notification) {
		Resources res = cardView.getResources();
		String text = res.getString(R.string.notification_like_text , notification.getSourceUser().getFullNameAbbreviated());
		titleField.setText(Html.fromHtml(text));
		// Like, share and comment cards share this layout: song title on the first line, artist on
		// the second, and an icon for the activity type.
		messageFieldPrimary.setText(notification.getSong().getTitle());
		messageFieldPrimary.setVisibility(View.VISIBLE);
		messageFieldSecondary.setText(notification.getSong().getArtist());
		messageFieldSecondary.setVisibility(View.VISIBLE);
		actionIcon.setVisibility(View.VISIBLE);
		actionIcon.setImageResource(R.drawable.ic_activity_like);
	}

	private void populateViewShare(final Notification notification) {
		Resources res = cardView.getResources();
		String text = res.getString(R.string.notification_share_text , notification.getSourceUser().getFullNameAbbreviated());
		titleField.setText(Html.fromHtml(text));
		messageFieldPrimary.setText(notification.getSong().getTitle());
		messageFieldPrimary.setVisibility(View.VISIBLE);
		messageFieldSecondary.setText(notification.getSong().getArtist());
		messageFieldSecondary.setVisibility(View.VISIBLE);
		actionIcon.setVisibility(View.VISIBLE);
		actionIcon.setImageResource(R.drawable.ic_activity_share);
	}

	private void populateViewComment(final Notification notification) {
		Resources res = cardView.getResources();
		String text = res.getString(R.string.notification_comment_text , notification.getSourceUser().getFullNameAbbreviated());
		titleField.setText(Html.fromHtml(text));
		messageFieldPrimary.setText(notification.getSong().getTitle());
		messageFieldPrimary.setVisibility(View.VISIBLE);
		messageFieldSecondary.setText(notification.getSong().getArtist());
		messageFieldSecondary.setVisibility(View.VISIBLE);
		actionIcon.setVisibility(View.VISIBLE);
		actionIcon.setImageResource(R.drawable.ic_activity_comment);
	}

	private void populateViewCommentMention(final Notification notification) {
		// Mention notifications are shown exactly like plain comment notifications.
		populateViewComment(notification);
	}

	private void populateViewCommentOrigin(final Notification notification) {
		// Origin notifications also reuse the plain comment layout unchanged.
		populateViewComment(notification);
	}

	private void populateViewHangoutInvite(final Notification notification) {
		Resources res = cardView.getResources();
		final String text = res.getString(R.string.notification_invitation_text , notification.getSourceUser().getFullNameAbbreviated());
		titleField.setText(Html.fromHtml(text));
		// The invite's message body takes the first line; the second line and the icon are hidden.
		messageFieldPrimary.setText(notification.getSoundwaveMessage().getBody());
		messageFieldPrimary.setVisibility(View.VISIBLE);
		messageFieldSecondary.setVisibility(View.GONE);
		// Both accept and decline buttons are shown with their labels; their click handlers come
		// from the deprecated updateCardListeners overload.
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText(R.string.notification_invitation_text_accept);
        actionButtonNegative.setVisibility(View.VISIBLE);
        actionButtonNegative.setText(R.string.notification_invitation_text_decline);
		actionIcon.setVisibility(View.GONE);
	}
}
