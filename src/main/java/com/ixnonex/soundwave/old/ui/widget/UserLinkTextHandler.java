/*
 * Connects a mention-capable text field to a cursor-backed user lookup and turns its contents into
 * a comment action. After construction, initialise wires the view to this handler. The view then
 * calls updateUserLookup as the text after an '@' changes, which requeries users and swaps the
 * adapter's cursor. Picking a suggestion records that user through the user schema. getUserMap and
 * generateCommentText read the UserSpan objects placed in the view's text, and both return null
 * until initialise has run.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.google.inject.Inject;
import com.ixnonex.soundwave.login.UserSession;
import com.ixnonex.soundwave.old.model.Comment;
import com.ixnonex.soundwave.old.model.User;
import com.ixnonex.soundwave.old.model.card.Action;
import com.ixnonex.soundwave.old.provider.DatabaseSchema;
import com.ixnonex.soundwave.old.ui.adapter.UserLookupAdapter;

import java.util.HashMap;
import java.util.Map;

import roboguice.RoboGuice;

public class UserLinkTextHandler implements OnItemClickListener {

	@Inject
	private Context context;
	@Inject
	private UserSession userSession;
	private UserLookupAdapter userLookupAdapter;
	private UserLinkTextView userLinkTextView;

	@Inject
	public UserLinkTextHandler(Context context) {
		// Members are injected before the query below because userSession is still null until
		// then.
		RoboGuice.injectMembers(context, this);

		Cursor cursor = DatabaseSchema.UserSchema.findInternalUsersByName(context.getContentResolver(), "",
				userSession.getUserId());
		// The adapter exists from construction, so initialise can attach it without running
		// another query.
		this.userLookupAdapter = new UserLookupAdapter(context, cursor, 0);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Adapter adapter = parent.getAdapter();
		// Ignores clicks from any list not backed by this handler's lookup adapter.
		if (adapter.equals(this.userLookupAdapter)) {
			Cursor cursor = (Cursor) adapter.getItem(position);
			User user = this.userLookupAdapter.cursorToUser(cursor);
			DatabaseSchema.UserSchema.insertUserWithIncrementedScore(this.context.getContentResolver(), user);
		}
	}

	/**
	 * Must run before the view filters any text, since the view forwards lookups through the
	 * handler reference set here.
	 */
	public void initialise(UserLinkTextView userLinkTextView) {
		this.userLinkTextView = userLinkTextView;
		this.userLinkTextView.setAdapter(this.userLookupAdapter);
		this.userLinkTextView.setUserLinkTextHandler(this);
		this.userLinkTextView.setOnItemClickListener(this);
	}

	public void updateUserLookup(CharSequence userLookup) {
		if (this.userLinkTextView != null) {
			Cursor cursor = DatabaseSchema.UserSchema.findInternalUsersByName(this.context.getContentResolver(),
					String.valueOf(userLookup), this.userSession.getUserId());
			// swapCursor hands back the replaced cursor without closing it, so it is closed here
			// or it would stay open.
			Cursor oldCursor = this.userLookupAdapter.swapCursor(cursor);
			if (oldCursor != null) {
				oldCursor.close();
			}
		}
	}

	public Action getCommentAction() {
		Comment comment = new Comment();
		comment.setBody(generateCommentText());

		Action commentAction = new Action();
		commentAction.setComment(comment);

		return commentAction;
	}

	/**
	 * Keys each mentioned user by id, so a user mentioned twice appears once; returns null, not an
	 * empty map, before initialise.
	 */
	public Map<String, User> getUserMap() {
		Map<String, User> userMap = null;
		if (this.userLinkTextView != null) {
			userMap = new HashMap<String, User>();
			UserSpan[] usesrSpans = this.userLinkTextView.getUserSpans();
			for (UserSpan userSpan : usesrSpans) {
				userMap.put(userSpan.getUser().getId(), userSpan.getUser());
			}
		}
		return userMap;
	}

	protected String generateCommentText() {
		String commentText = null;
		if (this.userLinkTextView != null) {
			Editable editable = new SpannableStringBuilder();
			CharSequence charSequence = this.userLinkTextView.getText();

			editable.append(charSequence);
			UserSpan[] userSpans = this.userLinkTextView.getUserSpans();
			for (UserSpan userSpan : userSpans) {
				String userToken = "|" + userSpan.getUser().getId() + "|";
				// Appending the view's text to the builder carries its spans along, so each span's
				// position can be read from the copy. Positions are looked up per span because
				// each replacement shifts the text after it. For example, "hi @Ann ok" with a span
				// over "@Ann" for user id 42 becomes "hi |42| ok".
				editable.replace(editable.getSpanStart(userSpan), editable.getSpanEnd(userSpan), userToken);
			}

			commentText = editable.toString();
		}

		return commentText;
	}
}
