/*
 * Click handler that opens a SingleTextDialog carrying a message and an int resource. It sets the
 * given fragment as the dialog's target with request code 1, so the dialog can report back to that
 * fragment.
 */
package me.soundwave.soundwave.event.listener;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import me.soundwave.soundwave.ui.widget.SingleTextDialog;

public class SingleLineListener implements View.OnClickListener {
	private Fragment original;
	private String message;
	private int resource;
	private FragmentManager fragmentManager;
	
	public SingleLineListener(Fragment original, String message, int resource, FragmentManager fragmentManager) {
		this.original = original;
		this.message = message;
		this.resource = resource;
		this.fragmentManager = fragmentManager;
	}
	
	@Override
	public void onClick(View view) {
		Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("resource", resource);
		SingleTextDialog singleText = new SingleTextDialog();
		singleText.setTargetFragment(original, 1);
		singleText.setArguments(args);
		// Shown with an empty tag, so a tag lookup on the fragment manager cannot pick this dialog
		// out.
		singleText.show(fragmentManager, "");
	}
}
