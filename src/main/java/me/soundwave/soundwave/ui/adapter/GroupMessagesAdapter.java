/*
 * Shows group chat rows from a cursor, picking one of five layouts per row from its type, user_id
 * and song_id columns, compared against the current user's id. getItemViewType and newView use the
 * same classifier, so a recycled view always has the layout its row needs. newView stores a
 * GroupChatViewHolder in the view's tag. bindView rebuilds a GroupMessage, with its author and any
 * song, from the same cursor row and hands it to that holder. The adapter starts with no cursor,
 * so it shows nothing until the caller supplies one.
 */
package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.soundwave.soundwave.R;
import com.ixnonex.soundwave.old.model.GroupMessage;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;
import me.soundwave.soundwave.ui.viewholder.GroupChatViewHolder;

public class GroupMessagesAdapter extends CursorAdapter {

    private final String userId;

    private LayoutInflater inflater;

    private static final int TYPE_MINE = 0;
    private static final int TYPE_MINE_SONG = 1;
    private static final int TYPE_OTHERS = 2;
    private static final int TYPE_OTHERS_SONG = 3;
    private static final int TYPE_SYSTEM = 4;
    /**
     * Five view types. The ids run from 0 to 4 with no gaps, because a ListView expects each type
     * to be at least 0 and below getViewTypeCount().
     */
    private static final int TYPE_MAX_COUNT = TYPE_SYSTEM + 1;

    public GroupMessagesAdapter(Context context, String userId) {
        // No cursor and flags 0: the row count is zero until a cursor is swapped in.
        super(context, null, 0);
        this.userId = userId;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // CursorAdapter.getItem moves the cursor to the position and returns it, so the classifier
        // reads that row.
        return getItemViewType((Cursor) getItem(position));
    }

    /**
     * For example, type "JOINED" gives 4 whoever wrote it. Another type written by userId with an
     * empty or null song_id gives 0. Another user's message with a song_id gives 3.
     */
    private int getItemViewType(Cursor cursor) {
        String messageType = cursor.getString(cursor.getColumnIndex("type"));
        String authorId = cursor.getString(cursor.getColumnIndex("user_id"));
        String songId = cursor.getString(cursor.getColumnIndex("song_id"));

        if ("JOINED".equals(messageType)) {
            return TYPE_SYSTEM;
        } else {
            // userId must be non-null here; a null authorId just counts as someone else's message.
            if (userId.equals(authorId)) {
                return TextUtils.isEmpty(songId) ? TYPE_MINE : TYPE_MINE_SONG;
            } else {
                return TextUtils.isEmpty(songId) ? TYPE_OTHERS : TYPE_OTHERS_SONG;
            }
        }
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = null;
        // The cursor is already on the row being created, so the same classification as
        // getItemViewType picks the layout.
        int type = getItemViewType(cursor);
        switch (type) {
            case TYPE_MINE:
                view = inflater.inflate(R.layout.part_chat_message_mine, null);
                break;
            case TYPE_MINE_SONG:
                view = inflater.inflate(R.layout.part_chat_message_mine_song, null);
                break;
            case TYPE_OTHERS:
                view = inflater.inflate(R.layout.part_chat_message, null);
                break;
            case TYPE_OTHERS_SONG:
                view = inflater.inflate(R.layout.part_chat_message_song, null);
                break;
            case TYPE_SYSTEM:
                view = inflater.inflate(R.layout.part_chat_message_system, null);
                break;
            default:
                throw new IllegalStateException("Invalid view type: " + type);
        }
        // The holder is kept in the tag so bindView can reuse it for every later row bound to this
        // view.
        view.setTag(new GroupChatViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The message, its author and its song are all read from the one current row.
        GroupMessage message = DatabaseSchema.MessageSchema.getMessageFromCursor(cursor);
        // Get the author
        User author = DatabaseSchema.UserSchema.getUserFromCursor(message.getSourceUserId(), cursor);
        message.setAuthor(author);

        // Get the song
        String songId = message.getSongId();
        // The song is only looked up when the row has a song id; otherwise the message keeps no
        // song.
        if (!TextUtils.isEmpty(songId)) {
            message.setSong(DatabaseSchema.SongSchema.getSongFromCursor(songId, cursor));
        }

        GroupChatViewHolder holder = (GroupChatViewHolder) view.getTag();
        holder.updateCardView(message, -1);
        holder.updateCardListeners(message, hashCode(), -1);
    }

}
