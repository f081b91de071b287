/*
 * Shows user lookup results from a database cursor as cards and turns a picked row into text that
 * carries a UserSpan. The list calls newView to inflate a card once and keep its view holder in
 * the view's tag, and bindView to refill that holder for each row. When a row is picked,
 * convertToString is called; both it and bindView read the row through cursorToUser.
 */
package com.ixnonex.soundwave.old.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.ui.viewholder.UserLookupCardViewHolder;
import com.ixnonex.soundwave.old.ui.widget.UserSpan;

import me.soundwave.soundwave.R;

public class UserLookupAdapter extends CursorAdapter {

    public UserLookupAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.user_lookup_card, parent, false);
        view.setTag(new UserLookupCardViewHolder(view));
        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        UserLookupCardViewHolder holder = (UserLookupCardViewHolder) view.getTag();
        User user = cursorToUser(cursor);
        holder.updateCardView(user, -1);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        User user = cursorToUser(cursor);
        String name = user.getFullNameAbbreviated();
        UserSpan span = new UserSpan(user);
        final SpannableStringBuilder sb = new SpannableStringBuilder(name).append(' ');
        sb.clearSpans();
        // The span covers the name but not the trailing space: a name of length 5 gives a builder
        // of length 6 and a span from 0 to 5.
        sb.setSpan(span, 0, sb.length() - 1, 0);
        return sb;
    }

    /**
     * Reads columns by position, so the query must return id, first, middle and last name, image
     * and place in that order.
     */
    public User cursorToUser(final Cursor cursor) {
        final User user = new User();
        user.setId(cursor.getString(0));
        user.setFirstName(cursor.getString(1));
        user.setMiddleName(cursor.getString(2));
        user.setLastName(cursor.getString(3));
        user.setImage(cursor.getString(4));
        user.setPlace(cursor.getString(5));
        return user;
    }
}
