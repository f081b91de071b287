/*
 * Lists groups from a cursor whose rows join each group with its last message, that message's
 * author, an optional inviter and an optional song. bindView rebuilds the group object from the
 * current row and hands it to the view holder created in newView. It also highlights the row whose
 * id matches the selected group id. Changing the selection triggers a rebind of the visible rows.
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
import com.ixnonex.soundwave.old.model.Group;
import com.ixnonex.soundwave.old.model.GroupMessage;
import com.ixnonex.soundwave.old.model.Song;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.GroupSchema;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.MessageSchema;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.SongSchema;
import com.ixnonex.soundwave.old.provider.DatabaseSchema.UserSchema;
import me.soundwave.soundwave.ui.viewholder.GroupListViewHolder;

public class GroupListAdapter extends CursorAdapter {

    private LayoutInflater inflater;

    private String selectedGroupId;

    public GroupListAdapter(Context context) {
        // Starts with no cursor and flags 0, so there is no automatic requery or content observer;
        // the cursor has to be supplied later.
        super(context, null, 0);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = inflater.inflate(R.layout.group_list_card, null);
        v.setTag(new GroupListViewHolder(v));
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        Group groupObj = GroupSchema.getGroupFromCursor(cursor);

        // The unread count comes from a column named unread_count that the query has to provide;
        // getColumnIndex returns -1 if it is absent.
        int unreadMessages = cursor.getInt(cursor.getColumnIndex("unread_count"));
        groupObj.setUnreadMessagesCount(unreadMessages);

        GroupMessage message = MessageSchema.getMessageFromCursor(cursor);
        message.setAuthor(UserSchema.getUserFromCursor(message.getSourceUserId(), cursor));

        String inviterId = groupObj.getSourceUserId();
        // The inviter is read only when the group has a source user id.
        User inviter = inviterId != null ?
                UserSchema.getInviterFromCursor(inviterId, cursor) :
                null;
        groupObj.setInviter(inviter);

        String messageSongId = message.getSongId();
        // A row whose message has a null or empty song id keeps the message without a song.
        if (!TextUtils.isEmpty(messageSongId)) {
            Song song = SongSchema.getSongFromCursor(messageSongId, cursor);
            message.setSong(song);
        }

        groupObj.setLastReceivedMessage(message);
        // With no selection set, selectedGroupId is null and no row is selected.
        view.setSelected(groupObj.getId().equals(selectedGroupId));

        GroupListViewHolder viewHolder = (GroupListViewHolder) view.getTag();
        // -1 is passed where the card adapters pass a position.
        viewHolder.updateCardView(groupObj, -1);
        viewHolder.updateCardListeners(groupObj, hashCode(), -1);
    }

    public String getSelectedGroupId() {
        return selectedGroupId;
    }

    public void setSelectedGroupId(String selectedGroupId) {
        this.selectedGroupId = selectedGroupId;
        // Notifying makes the visible rows rebind, so the highlight moves to the new group.
        notifyDataSetChanged();
    }

}
