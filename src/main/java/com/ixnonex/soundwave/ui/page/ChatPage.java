/*
 * Runs a chat screen: it loads a group's messages into a list, sends text or a chosen song to the
 * group, pages in older messages and reacts to event-bus events. onStart registers with the event
 * bus and points the PubNub manager at the group's message channel; onStop undoes both and hides
 * the keyboard. Clicking the more-messages control sets paging and asks GroupManager for the next
 * page. When the loader then delivers a larger collection, onLoadFinished restores the scroll
 * position so the messages already read stay in view. Subclasses set group and pick the chat type.
 */
package com.ixnonex.soundwave.ui.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Group.Type;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.core.model.Song;
import com.ixnonex.soundwave.data.collection.Collection;
import com.ixnonex.soundwave.eventbus.Events;
import com.ixnonex.soundwave.external.pubnub.PubnubManager;
import com.ixnonex.soundwave.logic.GroupManager;
import com.ixnonex.soundwave.ui.PageChanger;
import com.ixnonex.soundwave.ui.adapter.ListAdapter;
import com.ixnonex.soundwave.ui.adapter.MessagesAdapter;
import com.ixnonex.soundwave.ui.loader.MessagesLoader;
import com.ixnonex.soundwave.util.Keyboard;
import com.ixnonex.soundwave.util.MessageTextWatcher;
import com.ixnonex.soundwave.util.Validations;

import de.greenrobot.event.EventBus;

import me.soundwave.soundwave.R;

import roboguice.inject.InjectView;

public abstract class ChatPage extends ListFragment<Message> implements View.OnClickListener {

    public enum ChatType {
        FRIEND, GROUP
    }

    @Inject
    protected PubnubManager pubnubManager;

    @Inject
    protected Activity activity;

    @Inject
    protected GroupManager groupManager;

    @Inject
    protected EventBus eventBus;

    @Inject
    protected PageChanger pageChanger;

    @InjectView(R.id.more_messages)
    protected TextView moreMessagesButton;

    @InjectView(R.id.more_messages_spinner)
    protected ProgressBar moreMessagesSpinner;

    @InjectView(R.id.send_button)
    protected ImageButton sendButton;

    @InjectView(R.id.send_song_button)
    protected ImageButton shareSongButton;

    @InjectView(R.id.comment_text)
    protected TextView messageTextView;

    protected Group group;

    /**
     * Size of the collection from the previous load, used to work out how many messages the next
     * load added.
     */
    private int messageCount;

    /**
     * Set by a more-messages click and cleared by the first later load that adds messages.
     */
    private boolean paging;

    protected abstract ChatType getChatType();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ListView list = (ListView) v.findViewById(android.R.id.list);
        View header = inflater.inflate(R.layout.list_item_header_more_messages, list, false);
        // The header becomes list position 0, so every message row sits one position below its
        // adapter index.
        list.addHeaderView(header);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Syncing is skipped for a group that fails validation; a subclass may create the group
        // later.
        if (Validations.isValid(group)) {
            groupManager.syncGroupInBackground(group);
        }
        messageTextView.addTextChangedListener(new MessageTextWatcher(sendButton, messageTextView));
        sendButton.setEnabled(false);
        sendButton.setOnClickListener(this);
        moreMessagesButton.setOnClickListener(this);
        shareSongButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        eventBus.register(this);
        // With no group the channel is left as it was.
        if (group != null) pubnubManager.setCurrentChannel(group.getMessageChannel());
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
        // Clears the channel so no chat channel stays current while the page is stopped.
        pubnubManager.setCurrentChannel(null);
        Keyboard.hide(activity);
    }

    @Override
    public void onLoadFinished(Loader<Collection<Message>> loader, Collection<Message> messages) {
        super.onLoadFinished(loader, messages);
        // A null result counts as zero messages.
        int size = messages == null ? 0 : messages.size();
        // Example: 20 messages before and 45 now gives 25 added, so the page scrolls to position
        // 26, which is the header plus the 25 new rows. That row is the first message that was on
        // screen before. If a load adds nothing, paging stays set and applies to the next load
        // that does add rows.
        int messagesAddedCount = size - messageCount;
        if (messagesAddedCount > 0) {
            moreMessagesButton.setVisibility(View.VISIBLE);
            if (paging) {
                paging = false;
                //scroll the list to display all of the messages previously available.
                preserveScrollPosition(messagesAddedCount + 1);
            }
        }
        // Stored even when the count shrank, so the next difference is measured from this load.
        messageCount = size;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_button:
                sendMessage();
                break;
            case R.id.more_messages:
                // The spinner stays until a MessagesNextPageReturned event that is not a catch-up;
                // the button comes back when a load adds messages.
                moreMessagesButton.setVisibility(View.GONE);
                moreMessagesSpinner.setVisibility(View.VISIBLE);
                paging = true;
                // The new page reaches the screen through the loader and onLoadFinished, not
                // through this call.
                groupManager.getNextPage(group);
                break;
            case R.id.send_song_button:
                goToSongSearchPage();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // request codes used by goToSongSearchPage()
        switch (requestCode) {
            // Code 1 comes from a group chat and 2 from a friend chat; both send the chosen song
            // the same way, and only an OK result is read.
            case 1:
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    Song song = data.getParcelableExtra("song");
                    groupManager.sendMessageToGroupInBackground(song, group);
                }
                break;
        }
    }

    @Override
    protected Loader<Collection<Message>> createLoader(int id, Bundle args) {
        // A group that fails validation gives an empty channel name to the loader.
        String channelName = Validations.isValid(group) ? group.getId() : "";
        return new MessagesLoader(activity, channelName);
    }

    @Override
    protected ListAdapter<Message> createAdapter() {
        // A friend chat uses DIRECT, and every other chat type uses NEW.
        Type type = getChatType() == ChatType.FRIEND ? Type.DIRECT : Type.NEW;
        return new MessagesAdapter(activity, type);
    }

    @Override
    protected void refreshUi() {
        super.refreshUi();
        // Runs after the base refresh and forces the list visible with the sad path hidden, so an
        // empty chat still shows its message area.
        contentView.setVisibility(View.VISIBLE);
        sadPathView.setVisibility(View.GONE);
    }

    public void onEventMainThread(Events.MessagesNextPageReturned event) {
        // Catch-up pages leave the spinner as it is; only a user-requested page hides it.
        if (!event.catchup) {
            moreMessagesSpinner.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(Events.MessagesModified event) {
        // Events for other groups, or any event while this group fails validation, are ignored.
        if (Validations.isValid(group) && group.getId().equals(event.groupId)) {
            reloadData();
        }
    }

    public void onEventMainThread(Events.PlayStateChanged event) {
        // Redraws rows when play state changes, without reloading the messages.
        adapter.notifyDataSetChanged();
    }

    /**
     * Each frame is skipped until the first visible position equals scrollPosition, or the list
     * shows its last row and cannot scroll further, then the listener removes itself. This keeps
     * the list from showing a jump to the top before it settles.
     */
    private void preserveScrollPosition(final int scrollPosition) {
        listView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Returning false from onPreDraw cancels that frame, so no row is drawn until the
                // target row is on top.
                boolean drawNow = false;
                if (listView.getFirstVisiblePosition() == scrollPosition
                        || listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    listView.getViewTreeObserver().removeOnPreDrawListener(this);
                    drawNow = true;
                }
                return drawNow;
            }
        });
        // Posted so the selection runs after the current callback returns; the pre-draw listener
        // holds frames until it takes effect.
        listView.post(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(scrollPosition);
            }
        });
    }

    private void sendMessage() {
        String text = messageTextView.getText().toString();
        groupManager.sendMessageToGroupInBackground(text, group);
        // The field is cleared right after the background send is requested, whatever its outcome.
        messageTextView.setText("");
    }

    private void goToSongSearchPage() {
        // Maps the chat type to the request code that onActivityResult expects: 2 for a friend
        // chat, 1 for a group chat.
        switch (getChatType()) {
            case FRIEND:
                pageChanger.goToSongSearchPage(this, 2);
                break;
            case GROUP:
                pageChanger.goToSongSearchPage(this, 1);
                break;
        }
    }
}
