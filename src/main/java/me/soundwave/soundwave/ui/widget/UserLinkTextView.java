/*
 * A multi-autocomplete text field that acts as its own tokenizer and treats a word starting with
 * "@" as the token to complete. Instead of using the adapter's own filter, performFiltering sends
 * the name typed after "@" to the UserLinkTextHandler. That handler must be set first with
 * setUserLinkTextHandler.
 */
package me.soundwave.soundwave.ui.widget;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.MultiAutoCompleteTextView;

import me.soundwave.soundwave.log.Lg;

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

    public UserLinkTextView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);

        setTokenizer(this);
    }

    @Override
    public int findTokenEnd(CharSequence charSequence, int startIndex) {
        Lg.d(this, "findTokenEnd: " + charSequence + " - " + startIndex);

        // Returns the index just before the first space at or after startIndex, or length - 1 when
        // there is none. For example, "@an b" from index 0 gives 2, and empty text gives 0.
        for (int i = startIndex; i < charSequence.length(); i++){
            if (charSequence.charAt(i) == ' ' && i > 0) {
                Lg.d(this, "findTokenEnd: 1 - " + (i-1));

                return i - 1;
            }
        }

        Lg.d(this, "findTokenEnd: 2 - " + (charSequence.length()-1));

        return (charSequence.length() == 0) ? 0 : charSequence.length()-1;
    }

    @Override
    public int findTokenStart(CharSequence charSequence, int cursor) {
        Lg.d(this, "findTokenStart: " + charSequence + " - " + cursor);

        // Walks back from the cursor. An "@" returns its own index, a space before the cursor
        // returns the next index, and otherwise the result is 0. For example, "hi @an" with cursor
        // 6 skips index 6 and returns 3.
        for (int i = cursor; i >= 0; i--){
            if (i >= charSequence.length()) {
                // Positions past the end of the text are skipped
            } else if (charSequence.charAt(i) == '@') {
                Lg.d(this, "findTokenStart: 1 - " + i);

                return i;
            } else if (charSequence.charAt(i) == ' ' && i < cursor) {
                Lg.d(this, "findTokenStart: 2 - " + (i+1));

                return i + 1;

            }
        }

        Lg.d(this, "findTokenStart: 3 - " + 0);

        return 0;
    }

    @Override
    public CharSequence terminateToken(CharSequence charSequence) {
        // Adds a space after a chosen completion unless the text already ends with one. The
        // SpannableStringBuilder keeps any spans on the text.
        if (charSequence.length() > 0 && charSequence.charAt(charSequence.length()-1) != ' ') {
            Lg.d(this, "terminateToken (with space)");

            SpannableStringBuilder returned = new SpannableStringBuilder(charSequence);
            returned.append(' ');

            return returned;
        } else {
            Lg.d(this, "terminateToken (without space)");

            return charSequence;
        }
    }

    @Override
    protected void performFiltering(CharSequence text, int start, int end, int keyCode) {
        // Only "@" tokens start a lookup, using the text after the "@" up to end. Other tokens
        // filter nothing.
        if (text.length() > 0 && text.charAt(start) == '@') {
            textHandler.updateUserLookup(text.subSequence(start+1, end));
        }
    }

    public UserSpan[] getUserSpans() {
        return getText().getSpans(0, getText().length(), UserSpan.class);
    }

    public void setUserLinkTextHandler(UserLinkTextHandler textHandler) {
        this.textHandler = textHandler;
    }
}
