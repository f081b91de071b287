/*
 * Runs the chat with a single friend, built on ChatPage. onCreate takes the required "friendship"
 * argument and its group. If that group fails validation, onViewCreated starts creating a direct
 * group in the background behind a progress dialog. createGroupCallback stores the new group, sets
 * the channel and syncs it, or shows an error view whose retry button tries again. The callback is
 * enabled only between onStart and onStop; a creation still running at onStop is started again on
 * the next onStart.
 */
package com.ixnonex.soundwave.ui.page;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Friendship;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Group.Type;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.logic.Callback;
import com.ixnonex.soundwave.logic.FriendshipManager;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;
import com.ixnonex.soundwave.ui.adapter.MessagesAdapter;
import com.ixnonex.soundwave.ui.loader.MessagesLoader;
import com.ixnonex.soundwave.util.Msg;
import com.ixnonex.soundwave.util.Validations;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public class FriendChatPage extends ChatPage implements View.OnClickListener {

    @Inject
    private Msg msg;

    @Inject
    private FriendshipManager friendshipManager;

    private Friendship friendship;

    private ProgressDialog progressDialog;

    /**
     * True when onStop found the creation dialog still showing, meaning the group creation was cut
     * off and must run again.
     */
    private boolean restartCreateGroup;

    @InjectView(R.id.error_view)
    private View errorView;

    @InjectView(R.id.error_message)
    private TextView errorMessage;

    @InjectView(R.id.retry_button)
    private Button retryButton;

    /**
     * onStart enables this callback and onStop disables it.
     */
    private final Callback<Group> createGroupCallback = new Callback<Group>() {

        @Override
        public void onSuccess(Group group) {
            dismissProgressDialog();
            hideErrorView();
            // Written through FriendChatPage.this because the parameter shadows the inherited
            // group field.
            FriendChatPage.this.group = group;
            if (Validations.isValid(group)) {
                pubnubManager.setCurrentChannel(group.getMessageChannel());
                groupManager.syncGroupInBackground(group);
            }
        }

        @Override
        public void onError(Error error) {
            dismissProgressDialog();
            // A network error shows the no-network message, and any other error shows the
            // internal-error message.
            int resId = error == Error.NETWORK ? R.string.error_no_network : R.string.error_internal;
            displayErrorView(resId);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        friendship = getArguments().getParcelable("friendship");
        // Throws before the group is read if the argument is missing or fails validation.
        Validations.throwIfNotValid(friendship);
        group = friendship.getGroup();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Messages are marked read each time the view is created, whether or not a group exists
        // yet.
        friendshipManager.markMessagesAsReadInBackground(friendship);
        retryButton.setOnClickListener(this);
        if (Validations.isNotValid(group)) {
            createDirectGroup();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        createGroupCallback.enable();
        // Resumes a creation that onStop cut short, showing the progress dialog again.
        if (restartCreateGroup) {
            restartCreateGroup = false;
            createDirectGroup();
        }
        if (group != null) pubnubManager.setCurrentChannel(group.getMessageChannel());
    }

    @Override
    public void onStop() {
        super.onStop();
        createGroupCallback.disable();
        // Read before the dismiss call on the next line, because dismissing makes isShowing false.
        restartCreateGroup = progressDialog != null && progressDialog.isShowing();
        dismissProgressDialog();
        pubnubManager.setCurrentChannel(null);
    }

    @Override
    public void onClick(View v) {
        // The base class handles send, more-messages and share-song clicks; only retry is handled
        // here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.retry_button:
                createDirectGroup();
                break;
        }
    }

    public void createDirectGroup() {
        showProgressDialog();
        // The group arrives through createGroupCallback, which also closes the dialog on success
        // or error.
        groupManager.createDirectGroupInBackground(friendship, createGroupCallback);
    }

    @Override
    protected Loader<Collection<Message>> createLoader(int id, Bundle args) {
        String channelName = Validations.isValid(group) ? group.getId() : "";
        // Same channel rule as ChatPage, but it uses the fragment's own activity instead of the
        // injected one.
        return new MessagesLoader(getActivity(), channelName);
    }

    @Override
    protected ListAdapter<Message> createAdapter() {
        // Always DIRECT, matching getChatType.
        return new MessagesAdapter(getActivity(), Type.DIRECT);
    }

    @Override
    protected int getPageLayout() {
        return R.layout.page_friend_chat;
    }

    @Override
    public String getPageTitle() {
        return friendship.getUser().getFullNameAbbreviated();
    }

    @Override
    protected ChatType getChatType() {
        return ChatType.FRIEND;
    }

    private void showProgressDialog() {
        progressDialog = msg.progress(R.string.dialog_progress_please_wait, R.string.dialog_progress_creating_direct_group);
    }

    final void dismissProgressDialog() {
        // Safe to call when no dialog was ever shown or it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    public void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    public void displayErrorView(int resId) {
        errorMessage.setText(resId);
        errorView.setVisibility(View.VISIBLE);
    }
}
