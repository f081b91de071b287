package me.soundwave.soundwave.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.inject.Inject;
import com.google.inject.Provider;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import com.ixnonex.soundwave.external.pubnub.TimeCallback;
import com.ixnonex.soundwave.old.listener.GoToSongSearchPageListener;
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.GroupMessage;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.MessageSchema;
import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.GroupWrapper;
import me.soundwave.soundwave.service.GroupMessageService;
import me.soundwave.soundwave.ui.adapter.GroupMessagesAdapter;
import me.soundwave.soundwave.util.ShareSongHelper;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Chat tab of GroupPage: the group's cached messages, oldest first, with a field to send a text
 * message and a button that picks a song to share to the group.
 */
public class GroupChatFragment extends RoboFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        View.OnClickListener {

    private static final int SHARE_SONG_REQUEST = 2;

    @Inject
    private LoginManager loginManager;
    @Inject
    private PubnubManager pubnubManager;
    @Inject
    private Provider<TimeCallback> timeCallbackProvider;
    @Inject
    private ShareSongHelper shareSongHelper;
    @Inject
    private GoToSongSearchPageListener goToSongSearchListener;

    @InjectView(android.R.id.list)
    private ListView listView;
    @InjectView(R.id.comment_text)
    private EditText messageTextView;
    @InjectView(R.id.send_button)
    private View sendButton;
    @InjectView(R.id.send_song_button)
    private View shareSongButton;

    private GroupMessagesAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.page_friend_chat, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new GroupMessagesAdapter(getActivity(), loginManager.getUserId());
        listView.setAdapter(adapter);
        sendButton.setOnClickListener(this);
        // The picked song comes back to onActivityResult under SHARE_SONG_REQUEST.
        goToSongSearchListener.setRequestCode(SHARE_SONG_REQUEST);
        goToSongSearchListener.setTarget(this);
        shareSongButton.setOnClickListener(goToSongSearchListener);
        getLoaderManager().initLoader(0, null, this);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(getActivity(), MessageSchema.CONTENT_URI_COMBINED, null,
                "m." + MessageSchema.GROUP_ID + " = ?", new String[]{getGroup().getId()}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        adapter.swapCursor(cursor);
        listView.setSelection(adapter.getCount() - 1);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        adapter.swapCursor(null);
    }

    /**
     * The send button: stores the typed text as a pending message of the group and publishes it.
     */
    @Override
    public void onClick(View v) {
        String text = messageTextView.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        messageTextView.setText(null);

        Group group = getGroup();
        GroupMessage message = GroupMessage.createForStringMessage(group, loginManager.getUserId(), text);
        message.setStatus(3);

        Intent messageIntent = new Intent(getActivity(), GroupMessageService.class);
        messageIntent.putExtra("groupMessages", new GroupMessage[]{message});
        messageIntent.putExtra("notify", false);
        getActivity().startService(messageIntent);

        TimeCallback timeCallback = timeCallbackProvider.get();
        timeCallback.setMessage(toMessage(group, message));
        pubnubManager.time(timeCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SHARE_SONG_REQUEST && resultCode == Activity.RESULT_OK) {
            Song sharedSong = (Song) data.getParcelableExtra("song");
            shareSongHelper.shareSongToGroup(getGroup(), sharedSong, loginManager.getUserId());
        }
    }

    private Group getGroup() {
        GroupWrapper groupWrapper = getArguments().getParcelable("groupWrapper");
        return groupWrapper.getHangout();
    }

    /**
     * The pending text message in the form TimeCallback publishes to the group channel and to the
     * group's global channel.
     */
    private Message toMessage(Group group, GroupMessage groupMessage) {
        com.ixnonex.soundwave.core.model.Group messageGroup = new com.ixnonex.soundwave.core.model.Group();
        messageGroup.setId(group.getId());
        messageGroup.setMessageChannel(group.getMessageChannel());
        messageGroup.setGlobalMessageChannel(group.getGlobalMessageChannel());

        User author = new User();
        author.setId(groupMessage.getSourceUserId());

        Message message = new Message();
        message.setId(groupMessage.getMessageId());
        message.setType(Message.Type.MESSAGE);
        message.setText(groupMessage.getBody());
        message.setAuthor(author);
        message.setGroup(messageGroup);
        message.setTimestamp(groupMessage.getTimeStamp());
        message.setStatus(Message.Status.PENDING);
        return message;
    }
}
