/*
 * An autocomplete text field that is its own tokenizer, treating a word that starts with '@' as a
 * user mention and sending the typed name to its UserLinkTextHandler instead of to the adapter's
 * own filter.
 */
package com.ixnonex.soundwave.old.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import com.ixnonex.soundwave.old.log.Lg;

public class UserLinkTextView extends MultiAutoCompleteTextView implements MultiAutoCompleteTextView.Tokenizer {

	private UserLinkTextHandler textHandler;

	public UserLinkTextView(Context context) {
		super(context);
		setTokenizer(this);
	}

	public UserLinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTokenizer(this);
	}

	public UserLinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setTokenizer(this);
	}

	@Override
	public int findTokenEnd(CharSequence text, int cursor) {
		int i = cursor;
		Lg.d(this, "findTokenEnd: " + text + " - " + i);

		int len = text.length();
		// Scans forward from the cursor for the first space past index 0 and returns the index
		// before it: for "@ann bob" with cursor 1, the space at 4 gives 3. With no space it
		// returns the last index, or 0 for empty text.
		while (i < len) {
			if (text.charAt(i) == ' ' && i > 0) {
				Lg.d(this, "findTokenEnd: 1 - " + (i - 1));
				return i - 1;
			} else {
				i++;
			}
		}

		Lg.d(this, "findTokenEnd: 2 - " + (len - 1));
		int endPosition = text.length() == 0 ? 0 : len - 1;
		return endPosition;
	}

	@Override
	public int findTokenStart(CharSequence text, int cursor) {
		Lg.d(this, "findTokenStart: " + text + " - " + cursor);
		// Walks back from the cursor: an '@' returns its own index, a space strictly before the
		// cursor returns the next index, and otherwise the token starts at 0. For "hi @an" with
		// cursor 6, index 6 is skipped as out of range and the '@' at 3 is returned.
		for (int i = cursor; i >= 0; i--) {
			if (i < text.length()) {
				if (text.charAt(i) == '@') {
					Lg.d(this, "findTokenStart: 1 - " + i);
					return i;
				}

				if (text.charAt(i) == ' ' && i < cursor) {
					Lg.d(this, "findTokenStart: 2 - " + (i + 1));
					return i + 1;
				}
			}
		}

		Lg.d(this, "findTokenStart: 3 - " + 0);

		return 0;
	}

	@Override
	public CharSequence terminateToken(CharSequence text) {
		// Builds a SpannableStringBuilder copy so spans on the chosen text are kept while one
		// trailing space is added.
		if (text.length() > 0 && text.charAt(text.length() - 1) != ' ') {
			Lg.d(this, "terminateToken (with space)");
			return new SpannableStringBuilder(text).append(' ');
		} else {
			Lg.d(this, "terminateToken (without space)");
			return text;
		}
	}

	@Override
	protected void performFiltering(CharSequence text, int start, int end, int keyCode) {
		// The name starts after the '@'; for a token "@an" spanning 0..3, "an" is sent.
		int userNameStart = start + 1;
		if (text.length() > 0 && text.charAt(start) == '@') {
			this.textHandler.updateUserLookup(text.subSequence(userNameStart, end));
		}
	}

	public UserSpan[] getUserSpans() {
		return getText().getSpans(0, getText().length(), UserSpan.class);
	}

	public void setUserLinkTextHandler(UserLinkTextHandler textHandler) {
		this.textHandler = textHandler;
	}

}
