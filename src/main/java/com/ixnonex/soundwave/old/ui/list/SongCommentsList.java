/*
 * Shows a song's comments in a dialog, loading older pages through a loader as the user scrolls
 * up, and lets the user post a new comment. Loader id 0 is started in onActivityCreated with the
 * fragment arguments. Each page it delivers is inserted at the top in its own order, the scroll
 * position is shifted so the same rows stay in view, and page requests are re-enabled 500 ms
 * later. The scroll listener is given this fragment as its Paginatable, and sendNewPageRequest
 * asks the same loader to load again. A posted comment appears in the list at once and is removed
 * again if the API call fails.
 */
package com.ixnonex.soundwave.old.ui.list;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.api.handler.DummyHandler;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.api.APIServiceBuilder;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastCallback;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastManager;
import com.ixnonex.soundwave.old.broadcast.SoundwaveBroadcastReceiver;
import com.ixnonex.soundwave.old.event.listener.CommentSubscribeListener;
import com.ixnonex.soundwave.old.event.listener.UpwardsPaginatingScrollListener;
import com.ixnonex.soundwave.old.loader.SongCommentsLoader;
import com.ixnonex.soundwave.old.log.Lg;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.model.transport.ActionTransport;
import com.ixnonex.soundwave.old.ui.OldMsg;
import com.ixnonex.soundwave.old.ui.Refreshable;
import com.ixnonex.soundwave.old.ui.adapter.CardAdapter;
import com.ixnonex.soundwave.old.ui.viewholder.CommentCardViewHolder;
import com.ixnonex.soundwave.old.ui.widget.UserLinkTextHandler;
import com.ixnonex.soundwave.old.ui.widget.UserLinkTextView;
import com.ixnonex.soundwave.roboguice.annotation.Nullable;
import com.ixnonex.soundwave.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import me.soundwave.soundwave.R;

import retrofit.RetrofitError;
import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

/**
 * Loader callbacks feed the comment pages, the click and editor listeners serve the input row, the
 * broadcast callback handles dismissal, Refreshable keeps the subscribe button in step, and
 * Paginatable is the scroll listener's hook for page requests.
 */
public class SongCommentsList extends RoboDialogFragment implements LoaderManager.LoaderCallbacks<List<Action>>,
                                                                    View.OnClickListener, TextView.OnEditorActionListener,
                                                                    SoundwaveBroadcastCallback, Refreshable<Song>, Paginatable {

	public static final long serialVersionUID = 0;

	/**
	 * States accepted by refreshListState; each one makes exactly one of the empty view, the list
	 * or the loading spinner visible and hides the other two.
	 */
	private static final int LIST_EMPTY = 0;
	private static final int LIST_SHOWING_CONTENT = 1;
	private static final int LIST_LOADING = 2;

	@InjectView(R.id.comments_dialog_input) private UserLinkTextView commentField;
	@InjectView(R.id.comments_dialog_send) private ImageButton sendButton;
	@InjectView(R.id.comments_dialog_subscribe) private ImageButton subscribeButton;

	@Nullable
	@InjectView(R.id.empty_view) private View emptyView;
	@InjectView(R.id.progress_spinner) private View loadingView;
	@InjectView(android.R.id.list) ListView listView;
	/**
	 * Created in setupPagination from onViewCreated, so finishPaginating, onLoadFinished and
	 * sendNewPageRequest need the view to exist before they run.
	 */
	private View newPageProgressSpinner;

	@Inject private UserLinkTextHandler userLinkTextHandler;
    @Inject private SoundwaveBroadcastManager broadcastManager;
    @Inject private SoundwaveBroadcastReceiver broadcastReceiver;
	@Inject private UserSession userSession;
	@Inject private APIServiceBuilder apiServiceBuilder;
	@Inject private CommentSubscribeListener commentSubscribeListener;
	@Inject private UpwardsPaginatingScrollListener scrollListener;

	/**
	 * Taken from the saved state first and from the "song" argument otherwise; its id is the
	 * target of every posted comment.
	 */
	private Song song;
	/**
	 * Holds comments oldest first: loaded pages are inserted at index 0 and new posts are appended
	 * at the end.
	 */
	private CardAdapter<Action> adapter;

	/* Lifecycle */
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setStyle(STYLE_NORMAL, R.style.CustomDialogTheme);
		adapter = createAdapter();

		if(bundle != null) {
			song = bundle.getParcelable("song");
			// Restores the flag that onSaveInstanceState stored for whether the oldest page was
			// already reached; it defaults to false.
			scrollListener.setFinishedPaginating(bundle.getBoolean("finishedPaginating", false));
		}
		// On a first creation the bundle is null, so the song comes from the arguments.
		if (song == null)
			song = getArguments().getParcelable("song");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.comments_list_dialog, container, false);
		return root;
	}

	@Override
	public Dialog onCreateDialog(Bundle bundle) {
		Dialog dialog = super.onCreateDialog(bundle);
		// A window feature must be requested before content is set, which is why this runs right
		// after super builds the dialog.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		// Id 0 is the id that sendNewPageRequest looks up later, and the arguments bundle becomes
		// the SongCommentsLoader's bundle.
		getLoaderManager().initLoader(0, getArguments(), this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs before setAdapter because the header holding the page spinner must be added to the
		// ListView before an adapter is set.
		setupPagination();
		listView.setAdapter(adapter);
		commentField.setOnEditorActionListener(this);
		sendButton.setOnClickListener(this);
		userLinkTextHandler.initialise(commentField);

        // Sets up the subscribe button, then shows the loading spinner until onLoadFinished picks
        // the empty or content state.
        refresh(song);
		refreshListState(LIST_LOADING);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("song", song);
		outState.putBoolean("finishedPaginating", scrollListener.isFinishedPaginating());
	}

	@Override
	public void onResume() {
		super.onResume();
		// The scroll listener is attached only while the fragment is resumed and is removed in
		// onPause, so scrolling while paused triggers nothing.
		listView.setOnScrollListener(scrollListener);
	}

	@Override
	public void onPause() {
		super.onPause();
		listView.setOnScrollListener(null);
	}

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, with this fragment passed as the
        // callback for the dismiss action.
        broadcastManager.registerByActions(broadcastReceiver, this, "me.soundwave.soundwave.DISMISS_DIALOG");
    }

    @Override
    public void onStop() {
        super.onStop();
        broadcastManager.unregister(broadcastReceiver);
    }

	/* Loader Methods */
	@Override
	public Loader<List<Action>> onCreateLoader(int i, Bundle bundle) {
		return new SongCommentsLoader(getActivity(), bundle);
	}

	@Override
	public void onLoadFinished(Loader<List<Action>> listLoader, List<Action> actions) {
		// A null or empty page means there is nothing older to fetch, so pagination stops. A null
		// page also skips the insertion below.
		if(actions == null || actions.isEmpty()) {
			finishPaginating();
		}
		if(actions != null) {
			Lg.d(this, "BAGG: onLoadFinished: " + actions.size());
			// Both values stay 0 when the adapter was empty, so the first page is shown from the
			// top without any scroll.
			int sizeDifference = 0;
			int scrollTo = 0;
			// Measured before inserting, because the loop changes the adapter count. With 20 items
			// shown, 30 loaded and first visible position 2, scrollTo is 32.
			if(!adapter.isEmpty()) {
				// scroll by the number of inserted items
				sizeDifference = actions.size();
				scrollTo = listView.getFirstVisiblePosition() + sizeDifference;
			}

			// older comments are inserted at the top, one by one
			List<Action> page = new ArrayList<Action>(actions);
			// Reversing and then inserting each item at 0 keeps the page order. For a page [a, b,
			// c], c, then b, then a go to index 0, which gives a, b, c above the existing rows.
			Collections.reverse(page);
			for (Action action : page) {
				Lg.d(this, "BAGG: Inserting: " + action);
				adapter.insert(action, 0);
				adapter.notifyDataSetChanged();
			}

			if(sizeDifference > 0) updateListViewPosition(scrollTo);
			// setupPagination marks requests as pending, and that flag is cleared only 500 ms
			// after each page has been shown.
			reactivatePaginationWithDelay(500);
		}
		newPageProgressSpinner.setVisibility(View.GONE);
		// Runs for null pages too, so a first load that returns nothing ends in the empty state
		// rather than on the spinner.
		refreshListState(!adapter.isEmpty() ? LIST_SHOWING_CONTENT : LIST_EMPTY);
	}

	@Override
	public void onLoaderReset(Loader<List<Action>> listLoader) {
		// Drops the shown comments and resets the scroll listener when the loader's data is
		// released.
		adapter.clear();
		scrollListener.reset();
	}

	/* Listener Methods and user comment retrieval/display*/
	@Override
	public void onClick(View view) {
        // Blank text only shows a toast. Otherwise the comment is sent and listed before any reply
        // arrives.
        if(StringUtils.isBlank(commentField.getText().toString())) {
			OldMsg.shortToast(getActivity(), R.string.comment_no_message_error);
		} else {
			// uploadComment starts the request and returns the action; addCommentToList then
			// stamps it with the time and the current user and appends it.
			addCommentToList(uploadComment());
            updateStateForNewComment();
		}
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled = false;
		// Only the Done action is consumed. It hides the keyboard and does not send the comment.
		switch(actionId) {
			case EditorInfo.IME_ACTION_DONE:
				hideKeyboard(view);
				handled = true;
				break;
		}
		return handled;
	}

	@Override
	public void sendNewPageRequest() {
		newPageProgressSpinner.setVisibility(View.VISIBLE);
		// Makes loader 0 load again; its result arrives in onLoadFinished, which hides the spinner
		// again.
		getLoaderManager().getLoader(0).onContentChanged();
	}

	@Override
	public void refresh(Song song) {
        // Called from onViewCreated, and the subscribe listener is given this fragment as its
        // Refreshable; the button's selected state mirrors the song's subscription flag.
        subscribeButton.setSelected(song.isSubscribedToComments());
		// The shared listener's song, refreshable and button binding are updated together while
		// holding the lock on that listener.
		synchronized (commentSubscribeListener) {
			commentSubscribeListener.setSong(song);
			commentSubscribeListener.setRefreshable(this);
			subscribeButton.setOnClickListener(commentSubscribeListener);
		}
	}

	public void finishPaginating() {
		scrollListener.setFinishedPaginating(true);
		newPageProgressSpinner.setVisibility(View.GONE);
	}

	protected CardAdapter<Action> createAdapter() {
		return new CardAdapter<Action>(
				getActivity(),
				R.layout.comment_card,
				R.id.comment_body,
				Action.class,
				CommentCardViewHolder.class
		);
	}

	/* Pagination & Update Methods */
	private void setupPagination() {
		// The spinner sits in a list header above the oldest comment, where new pages are
		// inserted, and it starts hidden.
		View progressSpinnerContainer = LayoutInflater.from(getActivity()).inflate(R.layout.list_progress_bar, listView, false);
		newPageProgressSpinner = progressSpinnerContainer.findViewById(R.id.list_progress_bar);
		listView.addHeaderView(progressSpinnerContainer);
		newPageProgressSpinner.setVisibility(View.GONE);

		// Requests start as pending until the first page arrives and reactivatePaginationWithDelay
		// clears the flag.
		scrollListener.setRequestPending(true);
		scrollListener.setPaginatable(this);
	}

	private void updateListViewPosition(final int position) {
		// The selection is posted to the list's queue, so it runs after the current pass that
		// inserted the rows.
		listView.post(new Runnable() {
			@Override
			public void run() {
				listView.setSelection(position);
			}
		});
	}

	private void reactivatePaginationWithDelay(int delay) {
		final UpwardsPaginatingScrollListener scrollListener = this.scrollListener;
		listView.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(scrollListener != null)
					scrollListener.setRequestPending(false);
			}
		}, delay);
	}

	protected void refreshListState(int listState) {
		// Any other value reaches default and leaves every view as it is.
		switch (listState) {
			case LIST_EMPTY:
				// list is empty
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.GONE);
				break;
			case LIST_LOADING:
				// list is loading
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				break;
			case LIST_SHOWING_CONTENT:
				// list is populated
				emptyView.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				break;
			default:
				break;
		}
	}

	private Action uploadComment() {
		// The source user id comes from the "sourceUserId" argument, and the rest of the action is
		// built by the link handler from the input.
		final Action action = userLinkTextHandler.getCommentAction();
		action.setActionSourceUserId(getArguments().getString("sourceUserId"));
		ActionTransport actionTransport = ActionTransport.createForCommentPost(action);
		// The call is asynchronous, and only failure is overridden here, so on success the listed
		// entry stays as it was added.
		apiServiceBuilder.getSoundwaveAPIService().sendUserComment(song.getId(), actionTransport, new DummyHandler() {
			@Override
			public void failure(RetrofitError error) {
				// The comment is listed before the reply, so a failed send takes it out again.
				adapter.remove(action);
				adapter.notifyDataSetChanged();
				OldMsg.shortToast(adapter.getContext(), R.string.error_failed_to_load_retry);
			}
		});
		return action;
	}

	private void addCommentToList(Action comment) {
		Map<String, User> usersMap = userLinkTextHandler.getUserMap();
		// Builds the displayed text from the link handler's user map, then stamps the local time
		// and the signed-in user, so the card can render before the server answers.
		comment.getComment().generateEditable(usersMap);
		comment.setTime(System.currentTimeMillis());
		comment.setUser(User.from(userSession.getUser()));
		adapter.add(comment);
        adapter.notifyDataSetChanged();
    }

    private void updateStateForNewComment() {
        // Forces the content state, because a first comment on an empty song would otherwise leave
        // the empty view showing.
        refreshListState(LIST_SHOWING_CONTENT);
        commentField.setText("");
        hideKeyboard(commentField);
    }

	private void hideKeyboard(TextView view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

    @Override
    public void onSoundwaveBroadcastReceived(Intent intent) {
        // Only the dismiss action is acted on, matching the single action registered in onStart.
        if("me.soundwave.soundwave.DISMISS_DIALOG".equals(intent.getAction())) {
            dismiss();
        }
    }

}
