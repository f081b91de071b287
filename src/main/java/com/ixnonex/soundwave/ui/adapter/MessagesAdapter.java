/*
 * Shows chat messages in five row kinds: own text, own song, others' text, others' song and
 * tweets. getItemViewType sorts a message by its type and by whether its author is the signed-in
 * user, and getItemLayout maps that kind to a layout, so recycled rows always match their layout.
 * Each row is bound by a message view holder that also receives the group type.
 */
package com.ixnonex.soundwave.ui.adapter;

import android.content.Context;
import android.view.View;

import com.google.inject.Inject;
import com.ixnonex.soundwave.core.model.Group;
import com.ixnonex.soundwave.core.model.Message;
import com.ixnonex.soundwave.core.model.User;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.ui.viewholder.MessageViewHolder;
import com.ixnonex.soundwave.ui.viewholder.ViewHolder;
import com.ixnonex.soundwave.util.Validations;

import me.soundwave.soundwave.R;

public class MessagesAdapter extends ListAdapter<Message> {

    /**
     * Must cover every type value from 0 to 4, because the list recycles rows separately per view
     * type.
     */
    private static final int TYPE_MAX_COUNT = 5;
    private static final int TYPE_MINE = 0;
    private static final int TYPE_MINE_SONG = 1;
    private static final int TYPE_OTHERS = 2;
    private static final int TYPE_OTHERS_SONG = 3;
    private static final int TYPE_TWEET = 4;

    @Inject
    private UserSession userSession;
    private Group.Type groupType;

    public MessagesAdapter(final Context context, final Group.Type groupType) {
        super(context);
        this.groupType = groupType;
    }

    @Override
    public long getItemId(final int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    protected int getItemLayout(final Message data, final int position) {
        int layout = R.layout.list_item_chat_message_other;
        switch (getItemViewType(position)) {
            case TYPE_MINE:
                layout =  R.layout.list_item_chat_message_mine;
                break;
            case TYPE_MINE_SONG:
                layout =  R.layout.list_item_chat_message_song_mine;
                break;
            case TYPE_OTHERS:
                layout =  R.layout.list_item_chat_message_other;
                break;
            case TYPE_OTHERS_SONG:
                layout =  R.layout.list_item_chat_message_song_other;
                break;
            // Tweets reuse the others' layout but keep their own view type, so their rows are
            // recycled apart from others' text rows.
            case TYPE_TWEET:
                layout =  R.layout.list_item_chat_message_other;
                break;
            default:
                throw new IllegalStateException("Invalid message type");
        }
        return layout;
    }

    @Override
    protected ViewHolder<Message> createViewHolder(final View view, final int position) {
        return new MessageViewHolder(view, groupType);
    }

    @Override
    public int getItemViewType(final int position) {
        int type = TYPE_OTHERS;
        final Message message = getItem(position);

        // Invalid messages and unmatched types fall back to TYPE_OTHERS. For example, a SONG
        // message whose author id equals the session user id gives TYPE_MINE_SONG and the
        // song_mine layout.
        if (!Validations.isNotValid(message)) {
            switch (message.getType()) {
                case MESSAGE:
                    type = isOwnMessage(message) ? TYPE_MINE : TYPE_OTHERS;
                    break;
                case SONG:
                    type = isOwnMessage(message) ? TYPE_MINE_SONG : TYPE_OTHERS_SONG;
                    break;
                case TWEET:
                    type = TYPE_TWEET;
                    break;
            }
        }
        return type;
    }

    private boolean isOwnMessage(final Message message) {
        final User author = message.getAuthor();
        // A message without an author counts as someone else's.
        return author != null && userSession.getUserId().equals(author.getId());
    }
}
