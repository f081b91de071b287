package me.soundwave.soundwave.listener;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.inject.Inject;

/**
 * A click opens the song search page for the fragment given to setTarget, passing the request code
 * as well. Until a target is set, clicks do nothing.
 */
public class GoToSongSearchPageListener extends GoToListener implements View.OnClickListener {
	
	private Fragment target;

	/**
	 * Defaults to 0 when setRequestCode is never called.
	 */
	private int requestCode;

	@Inject
	public GoToSongSearchPageListener(Context context) {
		super(context);
	}

	@Override
	public void onClick(View view) {
		
		if (target != null) {
			pageChanger.goToSongSearchPage(target, requestCode);
		}
		
	}

	public void setTarget(Fragment target) {
		this.target = target;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

}
