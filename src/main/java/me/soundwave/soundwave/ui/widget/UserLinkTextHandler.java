/*
 * Backs a UserLinkTextView with a lookup of users by name and turns its text into comment data.
 * initialise attaches the adapter and links the view back to this handler. When the view filters
 * on an "@" token it calls updateUserLookup, which swaps in a new cursor. Picking a suggestion
 * records that user with a raised score.
 */
package me.soundwave.soundwave.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.google.inject.Inject;

import java.util.HashMap;
import java.util.Map;

import me.soundwave.soundwave.login.LoginManager;
import me.soundwave.soundwave.model.Action;
import me.soundwave.soundwave.model.Comment;
import me.soundwave.soundwave.model.User;
import me.soundwave.soundwave.provider.DatabaseSchema$UserSchema;
import me.soundwave.soundwave.ui.adapter.UserLookupAdapter;

import roboguice.RoboGuice;

public class UserLinkTextHandler implements AdapterView.OnItemClickListener {

    @Inject private Context context;
    @Inject private LoginManager loginManager;

    private UserLinkTextView userLinkTextView;
    private UserLookupAdapter userLookupAdapter;

    @Inject
    public UserLinkTextHandler(Context context) {
        // Members are injected by hand first because the next line needs loginManager. Guice would
        // otherwise fill that field only after the constructor returns.
        RoboGuice.injectMembers(context, this);

        // The adapter starts with the lookup result for an empty name and the signed-in user's id.
        Cursor cursor = DatabaseSchema$UserSchema.findInternalUsersByName(context.getContentResolver(), "", loginManager.getUserId());
        userLookupAdapter = new UserLookupAdapter(context, cursor, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        Adapter adapter = adapterView.getAdapter();

        // Only clicks on this handler's own adapter are recorded.
        if (adapter.equals(userLookupAdapter)) {
            Cursor userCursor = (Cursor) adapter.getItem(pos);
            User user = userLookupAdapter.cursorToUser(userCursor);

            DatabaseSchema$UserSchema.insertUserWithIncrementedScore(context.getContentResolver(), user);
        }
    }

    public void initialise(UserLinkTextView userLinkTextView) {
        this.userLinkTextView = userLinkTextView;
        userLinkTextView.setAdapter(userLookupAdapter);
        userLinkTextView.setUserLinkTextHandler(this);
        userLinkTextView.setOnItemClickListener(this);
    }

    public void updateUserLookup(CharSequence name) {
        // Does nothing until initialise has attached a view.
        if (userLinkTextView == null)
            return;

        Cursor cursor = DatabaseSchema$UserSchema.findInternalUsersByName(context.getContentResolver(), String.valueOf(name), loginManager.getUserId());
        // swapCursor returns the cursor it replaced, which is closed here because the adapter no
        // longer uses it.
        Cursor oldCursor = userLookupAdapter.swapCursor(cursor);
        if (oldCursor != null)
            oldCursor.close();
    }

    public Action getCommentAction() {
        Comment comment = new Comment();
        comment.setBody(generateCommentText());

        Action action = new Action();
        action.setComment(comment);

        return action;
    }

    public Map<String, User> getUserMap() {
        if (userLinkTextView == null)
            return null;

        Map<String, User> users = new HashMap<>();
        UserSpan[] userSpans = userLinkTextView.getUserSpans();

        // Keyed by user id, so two mentions of the same user give one entry. Returns null before
        // initialise.
        for (UserSpan userSpan : userSpans)
            users.put(userSpan.getUser().getId(), userSpan.getUser());

        return users;
    }

    protected String generateCommentText() {
        if (userLinkTextView == null)
            return null;

        CharSequence raw = userLinkTextView.getText();
        Editable commentText = new SpannableStringBuilder(raw);
        UserSpan[] userSpans = userLinkTextView.getUserSpans();

        // The copy holds the same span objects, so each span's position is looked up again on
        // every pass and stays correct as earlier replacements change the length. For example, "hi
        // @Ann" with a span over "@Ann" for user id 42 becomes "hi |42|".
        for (UserSpan userSpan : userSpans) {
            int start = commentText.getSpanStart(userSpan);
            int end = commentText.getSpanEnd(userSpan);

            commentText.replace(start, end, "|" + userSpan.getUser().getId() + "|");
        }

        return commentText.toString();
    }
}
