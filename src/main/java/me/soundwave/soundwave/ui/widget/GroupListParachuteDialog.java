/*
 * Fills the shared parachute layout with the group-selection animation and texts, starts the frame
 * animation, and makes the action button simply dismiss the dialog.
 */
package me.soundwave.soundwave.ui.widget;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import me.soundwave.soundwave.R;

public class GroupListParachuteDialog extends ParachuteDialog {

	@Override
	public void configureUi() {
		imageView.setImageResource(R.drawable.anim_parachute_list_select_group);
		// The cast holds only if the image resource inflates to an AnimationDrawable.
		AnimationDrawable frameAnimation = (AnimationDrawable) imageView.getDrawable();
        frameAnimation.start();
		titleTextView.setText(R.string.title_parachute_list_select_group);
		subTitleTextView.setText(R.string.subtitle_parachute_list_select_group);
		actionButton.setText(R.string.action_parachute_list_select_group);
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}
