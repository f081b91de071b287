/*
 * Shows a song's comments in a full-width dialog and lets the user post new ones. A
 * SongCommentsLoader with id 0 delivers pages of comments, and each page is prepended above the
 * rows already shown. An UpwardsPaginatingScrollListener, given this fragment as its Paginatable,
 * asks for the next page through sendNewPageRequest. Posting is optimistic: a comment is appended
 * as soon as it is sent and removed again if the request fails. The song and the
 * finished-paginating flag survive recreation through saved state, and a DISMISS_DIALOG broadcast
 * closes the dialog while it is started.
 */
package me.soundwave.soundwave.ui.list;

import android.app.Activity;
import android.app.Dialog;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.api.APIServiceBuilder;
import me.soundwave.soundwave.api.handler.DummyHandler;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastCallback;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastManager;
import me.soundwave.soundwave.broadcast.SoundwaveBroadcastReceiver;
import me.soundwave.soundwave.event.listener.CommentSubscribeListener;
import me.soundwave.soundwave.event.listener.UpwardsPaginatingScrollListener;
import me.soundwave.soundwave.external.google.analytics.AnalyticsManager;
import me.soundwave.soundwave.loader.SongCommentsLoader;
import me.soundwave.soundwave.log.Lg;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.Song;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.model.transport.ActionTransport;
import me.soundwave.soundwave.ui.Msg;
import me.soundwave.soundwave.ui.Refreshable;
import me.soundwave.soundwave.ui.adapter.CardAdapter;
import me.soundwave.soundwave.ui.viewholder.CommentCardViewHolder;
import me.soundwave.soundwave.ui.widget.UserLinkTextHandler;
import me.soundwave.soundwave.ui.widget.UserLinkTextView;

import org.apache.commons.lang3.StringUtils;

import retrofit.RetrofitError;
import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public class SongCommentsList extends RoboDialogFragment implements LoaderManager.LoaderCallbacks<List<Action>>,
        View.OnClickListener, TextView.OnEditorActionListener, SoundwaveBroadcastCallback, Refreshable<Song>, Paginatable {

    public static final long serialVersionUID = 0L;
    /**
     * Holds the comments in display order, oldest at the top; it is created in onCreate so it
     * exists before onViewCreated binds the list to it.
     */
    private CardAdapter<Action> adapter;
    @Inject
    private SoundwaveBroadcastManager broadcastManager;
    @Inject
    private SoundwaveBroadcastReceiver broadcastReceiver;
    @Inject
    private LoginManager loginManager;
    @Inject
    private AnalyticsManager analyticsManager;
    @Inject
    private APIServiceBuilder apiServiceBuilder;
    @Inject
    private UserLinkTextHandler userLinkTextHandler;
    @Inject
    private UpwardsPaginatingScrollListener scrollListener;
    @InjectView(R.id.commentField)
    private UserLinkTextView commentField;
    @InjectView(R.id.sendCommentButton)
    private ImageButton sendButton;
    @InjectView(R.id.subscribeButton)
    private ImageButton subscribeButton;
    @InjectView(android.R.id.list)
    ListView listView;
    @Nullable
    @InjectView(R.id.emptyView)
    private View emptyView;
    @InjectView(R.id.loadingView)
    private View loadingView;
    /**
     * Progress spinner inside the pagination header; it exists only after setupPagination has run,
     * which onLoadFinished and finishPaginating rely on.
     */
    private View newPageProgressSpinner;
    /**
     * The song whose comments are shown; a saved copy takes precedence over the "song" fragment
     * argument.
     */
    private Song song;
    @Inject
    private CommentSubscribeListener commentSubscribeListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.Theme_Soundwave_Dialog_FullWidth);
        adapter = createAdapter();
        // Prefer the saved copy so a recreated dialog keeps its song and does not ask for more
        // pages once the oldest page has already arrived.
        if (savedInstanceState != null) {
            song = savedInstanceState.getParcelable("song");
            scrollListener.setFinishedPaginating(savedInstanceState.getBoolean("finishedPaginating", false));
        }
        if (song == null) song = getArguments().getParcelable("song");
        analyticsManager.sendPageView(getString(R.string.screen_specific_comments_list));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.song_comment_list, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The fragment arguments double as loader arguments, so SongCommentsLoader reads the same
        // bundle that supplied the song.
        getLoaderManager().initLoader(0, getArguments(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The header is added before setAdapter, as older ListView versions require.
        // setupPagination also marks a request as pending, so no page is requested before the
        // first delivery clears that flag.
        setupPagination();
        listView.setAdapter(adapter);
        commentField.setOnEditorActionListener(this);
        sendButton.setOnClickListener(this);
        userLinkTextHandler.initialise(commentField);
        refresh(song);
        // Starts in the loading state; onLoadFinished later switches to empty or content.
        refreshListState(2);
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
        // The scroll listener is attached only while resumed, so a paused dialog makes no page
        // requests.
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
        // Registered only between onStart and onStop, which unregisters the same receiver.
        broadcastManager.registerByActions(broadcastReceiver, this, "me.soundwave.soundwave.DISMISS_DIALOG");
    }

    @Override
    public void onStop() {
        super.onStop();
        broadcastManager.unregister(broadcastReceiver);
    }

    @Override
    public Loader<List<Action>> onCreateLoader(int id, Bundle args) {
        return new SongCommentsLoader(getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader<List<Action>> loader, List<Action> data) {
        // An empty or missing page means no older comments remain, so further requests stop; a
        // null page still hides the spinner and updates the list state below.
        if (data == null || data.isEmpty()) finishPaginating();
        if (data != null) {
            Lg.d(this, "BAGG: onLoadFinished: " + data.size());
            int sizeDiff = 0;
            int previousPosition = 0;
            // previousPosition keeps the row the user was looking at in view after the new rows
            // push it down.
            if (!adapter.isEmpty()) {
                // Measured before inserting. With 20 rows shown, 30 delivered and row 0 visible,
                // the target position is 30.
                sizeDiff = data.size();
                previousPosition = listView.getFirstVisiblePosition() + sizeDiff;
            }
            // Copy before reversing so the loader's list is left in its order. Inserting the
            // reversed copy one by one at index 0 restores that order above the old rows: for [a,
            // b, c], c goes in first, then b, then a, giving a, b, c followed by the existing
            // comments.
            List<Action> page = new ArrayList<Action>(data);
            Collections.reverse(page);
            for (Action action : page) {
                Lg.d(this, "BAGG: Inserting: " + action);
                adapter.insert(action, 0);
                adapter.notifyDataSetChanged();
            }
            // A list that was empty before the insert leaves the scroll position alone.
            if (sizeDiff > 0) updateListViewPosition(previousPosition);
            // Clears the pending-request flag 500 ms after the delivery, so upward pagination can
            // request again.
            reactivatePaginationWithDelay(500);
        }
        newPageProgressSpinner.setVisibility(View.GONE);
        refreshListState(adapter.isEmpty() ? 0 : 1);
    }

    @Override
    public void onLoaderReset(Loader<List<Action>> loader) {
        // Drops all comments and calls reset on the scroll listener, so a new load starts from an
        // empty list.
        adapter.clear();
        scrollListener.reset();
    }

    @Override
    public void onClick(View view) {
        // Whitespace-only text counts as blank, so nothing is sent for it.
        if (StringUtils.isBlank(commentField.getText().toString())) {
            Msg.shortToast(getActivity(), R.string.commenting_blank_comment_error);
        } else {
            // The comment appears at once; updateStateForNewComment then puts the list in the
            // content state even if it was empty before.
            Action comment = uploadComment();
            addCommentToList(comment);
            updateStateForNewComment();
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Only the Done action is consumed; returning false for any other action leaves it to
        // default handling.
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
                hideKeyboard(view);
                return true;
        }
        return false;
    }

    @Override
    public void refresh(Song object) {
        // The button's selected state mirrors the song's comment subscription flag.
        subscribeButton.setSelected(object.isSubscribedToComments());
        // The shared listener is pointed at this song, with this fragment as its Refreshable,
        // under the listener's own lock.
        synchronized (commentSubscribeListener) {
            commentSubscribeListener.setSong(object);
            commentSubscribeListener.setRefreshable(this);
            subscribeButton.setOnClickListener(commentSubscribeListener);
        }
    }

    /**
     * Called on an empty or null page; the flag is also written to saved state, so a recreated
     * dialog keeps it.
     */
    public void finishPaginating() {
        scrollListener.setFinishedPaginating(true);
        newPageProgressSpinner.setVisibility(View.GONE);
    }

    @Override
    public void sendNewPageRequest() {
        // onContentChanged makes the started loader 0 load again, and the result arrives in
        // onLoadFinished, which hides the spinner.
        newPageProgressSpinner.setVisibility(View.VISIBLE);
        getLoaderManager().getLoader(0).onContentChanged();
    }

    protected CardAdapter<Action> createAdapter() {
        return new CardAdapter<Action>(getActivity(), R.layout.card_comment, R.id.cardKey, Action.class, CommentCardViewHolder.class);
    }

    private void setupPagination() {
        // Inflated against listView without attaching it, so the header gets the list's layout
        // params.
        View spacer = LayoutInflater.from(getActivity()).inflate(R.layout.space_header_pagination, listView, false);
        newPageProgressSpinner = spacer.findViewById(R.id.listSpaceSpinner);
        listView.addHeaderView(spacer);
        newPageProgressSpinner.setVisibility(View.GONE);
        // Held pending until the first page arrives; reactivatePaginationWithDelay clears it.
        scrollListener.setRequestPending(true);
        scrollListener.setPaginatable(this);
    }

    private void updateListViewPosition(final int position) {
        // Posted so the selection is applied after the list has handled the data change.
        listView.post(new Runnable() {
            public void run() {
                listView.setSelection(position);
            }
        });
    }

    private void reactivatePaginationWithDelay(int delayMs) {
        // Copied into a final local for use in the anonymous Runnable.
        final UpwardsPaginatingScrollListener scrollListener = this.scrollListener;
        listView.postDelayed(new Runnable() {
            public void run() {
                if (scrollListener != null) scrollListener.setRequestPending(false);
            }
        }, delayMs);
    }

    // 0 = empty, 1 = content, 2 = loading
    protected void refreshListState(int listState) {
        // Each state makes exactly one of the three views visible; any other value leaves
        // visibility unchanged.
        switch (listState) {
            case 0:
                emptyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                break;
            case 1:
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
            case 2:
                emptyView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
        }
    }

    private Action uploadComment() {
        final Action comment = userLinkTextHandler.getCommentAction();
        // The poster's id comes from the "sourceUserId" fragment argument, not from the login
        // manager.
        String userId = getArguments().getString("sourceUserId");
        comment.setActionSourceUserId(userId);
        ActionTransport actionTransport = ActionTransport.createForCommentPost(comment);
        // Only failure is overridden; a successful reply leaves the listed comment as it is.
        apiServiceBuilder.getSoundwaveAPIService().sendUserComment(song.getId(), actionTransport, new DummyHandler() {
            @Override
            public void failure(RetrofitError error) {
                // The comment is listed before the reply, so a failed send takes it out again.
                adapter.remove(comment);
                adapter.notifyDataSetChanged();
                Msg.shortToast(adapter.getContext(), R.string.error_failed_to_load_retry);
            }
        });
        return comment;
    }

    private void addCommentToList(Action comment) {
        // Mentions are resolved against the handler's user map, and time and author are filled in
        // locally from the clock and the logged-in user.
        Map<String, User> userMap = userLinkTextHandler.getUserMap();
        comment.getComment().generateEditable(userMap);
        comment.setTime(System.currentTimeMillis());
        comment.setUser(loginManager.getUser());
        // Appended at the end, where the newest comments sit, unlike paged older comments, which
        // are inserted at the top.
        adapter.add(comment);
        adapter.notifyDataSetChanged();
    }

    private void updateStateForNewComment() {
        refreshListState(1);
        commentField.setText("");
        hideKeyboard(commentField);
        analyticsManager.trackNewComment();
    }

    private void hideKeyboard(TextView view) {
        // Hides the soft keyboard for whichever window holds the given view.
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void onSoundwaveBroadcastReceived(Intent data) {
        // Only the dismiss action is acted on; any other action is ignored.
        if ("me.soundwave.soundwave.DISMISS_DIALOG".equals(data.getAction())) dismiss();
    }

}
