/*
 * Abstract base for paged lists of users; subclasses supply the loader and the title. It gives
 * every such list user cards, navigation to a user's page on tap, a shared empty state, and a
 * redraw when a refresh broadcast names its adapter.
 */
package me.soundwave.soundwave.ui.page;

import android.content.Intent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.inject.Inject;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.listener.GoToUserPageListener;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.list.PagingArrayCardList;
import me.soundwave.soundwave.ui.viewholder.UserCardViewHolder;

import roboguice.inject.InjectView;

public abstract class UserListPage extends PagingArrayCardList<User> implements Page {

	/**
	 * These empty-state views come from the inflated layout and must all be present, because
	 * configureEmptyView uses each one.
	 */
	@InjectView(R.id.empty_image_view)
	protected ImageView emptyImageView;

	@InjectView(R.id.empty_text_view)
	protected TextView emptyTextView;

	@InjectView(R.id.empty_subtitle_text_view)
	protected TextView emptySubtitleTextView;

	@InjectView(R.id.empty_view_action_button)
	protected Button emptyViewActionButton;

	@Inject
	private GoToUserPageListener goToUserPageListener;

	@Override
	public void configureUI() {
		super.configureUI();
		listView.setOnItemClickListener(goToUserPageListener);
	}

	@Override
	protected ArrayAdapter<User> createAdapter() {
		return new CardAdapter<>(getActivity(), R.layout.layout_user_card, R.id.main_layout, User.class, UserCardViewHolder.class);
	}

	@Override
	protected void configureEmptyView() {
		// The action button is hidden, and the picture and both texts are filled from resources.
		emptyViewActionButton.setVisibility(View.GONE);
		emptyImageView.setImageResource(R.drawable.im_user_peak);
		emptyTextView.setText(R.string.geenvolgers);
		emptySubtitleTextView.setText(R.string.iets_om_de_actie);
	}

	@Override
	public String getPageSubtitle() {
		return null;
	}

	@Override
	public int getMenuId() {
		return -1;
	}

	@Override
	protected String[] getBroadcastActions() {
		// Subscribes to exactly one action, which onBroadcastReceived checks again.
		return new String[] {"me.soundwave.soundwave.REFRESH"};
	}

	@Override
	protected void onBroadcastReceived(Intent intent) {
		final String action = intent.getAction();
		// The extra defaults to -1 and is compared with the adapter's hash code, so with two lists
		// open an intent carrying one adapter's hash redraws only that list, without reloading its
		// data.
		final int id = intent.getIntExtra("me.soundwave.soundwave.refreshId", -1);
		if (id == adapter.hashCode() && "me.soundwave.soundwave.REFRESH".equals(action))
			((CardAdapter) adapter).notifyDataSetChanged();
	}

}
