/*
 * Enables a send button only while every listed TextView has text, re-checking on each change in
 * the watched field. An empty change disables the button at once. Otherwise each listed view is
 * tested, and a single empty view, or having no views at all, keeps it disabled.
 */
package com.ixnonex.soundwave.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import roboguice.util.Strings;

public class MessageTextWatcher implements TextWatcher {

    private View sendButton;
    private TextView[] textViews;

    public MessageTextWatcher(View sendButton, TextView... textViews) {
        Validations.throwIfNull(sendButton);
        this.sendButton = sendButton;
        // The varargs array is stored as passed; when the changed text is non-empty only these
        // views are checked, so a watched field missing from the list counts only through the
        // emptiness test.
        this.textViews = textViews;
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
        if (TextUtils.isEmpty(text)) {
            sendButton.setEnabled(false);
        } else {
            enableButtonBasedOnTextViews();
        }
    }

    private void enableButtonBasedOnTextViews() {
        if (textViews == null || textViews.length == 0) {
            sendButton.setEnabled(false);
            return;
        }
        for (TextView textView : textViews) {
            if (Strings.isEmpty(textView.getText())) {
                sendButton.setEnabled(false);
                return;
            }
        }
        sendButton.setEnabled(true);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int i2, int count) { }

    @Override
    public void afterTextChanged(Editable editable) { }
}
