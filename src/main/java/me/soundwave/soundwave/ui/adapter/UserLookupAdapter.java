package me.soundwave.soundwave.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.soundwave.soundwave.R;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.ui.viewholder.UserLookupCardViewHolder;
import me.soundwave.soundwave.ui.widget.UserSpan;

public class UserLookupAdapter extends CursorAdapter {

    /**
     * The cursor's columns 0 to 5 must follow the order cursorToUser reads.
     */
    public UserLookupAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with the parent but not attached, so the layout's own layout params apply.
        View view = inflater.inflate(R.layout.card_user_lookup, viewGroup, false);
        view.setTag(new UserLookupCardViewHolder(view));

        return view;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        UserLookupCardViewHolder holder = (UserLookupCardViewHolder) view.getTag();
        holder.updateCardView(cursorToUser(cursor), -1);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        User user = cursorToUser(cursor);

        String abbreviatedName = user.getFullNameAbbreviated();

        // Convert the user to a span which displays their name, but contains the full user object
        // for later reference
        UserSpan span = new UserSpan(user);
        // The trailing space separates the name from whatever is typed next.
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(abbreviatedName).append(' ');
        spanBuilder.clearSpans();
        // The span covers the name but not the space. For example, "Ann B." gives length 7, so the
        // span covers 0 to 6.
        spanBuilder.setSpan(span, 0, spanBuilder.length() - 1, 0);
        return spanBuilder;
    }

    /**
     * Convert a user cursor to a user.
     *
     * Reads id, first, middle and last name, image and place from columns 0 to 5.
     *
     * @param cursor Cursor positioned on a user row.
     *
     * @return A {@link User} instance.
     */
    public User cursorToUser(Cursor cursor) {
        User user = new User();
        user.setId(cursor.getString(0));
        user.setFirstName(cursor.getString(1));
        user.setMiddleName(cursor.getString(2));
        user.setLastName(cursor.getString(3));
        user.setImage(cursor.getString(4));
        user.setPlace(cursor.getString(5));
        return user;
    }
}
