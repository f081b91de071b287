/*
 * A package-local EditText that subclasses AnyEditTextView and passes each of the three standard
 * view constructors straight to it.
 */
package com.ixnonex.soundwave.materialstyles;

import android.content.Context;
import android.util.AttributeSet;

import com.rallelio.anytextview.AnyEditTextView;

public class EditText extends AnyEditTextView {

	public EditText(Context context) {
		super(context);
	}

	public EditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public EditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
