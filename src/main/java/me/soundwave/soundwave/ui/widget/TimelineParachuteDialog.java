/*
 * Fills the parachute layout with the timeline's still image and texts; its action button only
 * dismisses the dialog.
 */
package me.soundwave.soundwave.ui.widget;

import android.view.View;

import me.soundwave.soundwave.R;

public class TimelineParachuteDialog extends ParachuteDialog {

	@Override
	public void configureUi() {
		imageView.setImageResource(R.drawable.img_parachute_timeline);
		titleTextView.setText(R.string.title_parachute_timeline);
		subTitleTextView.setText(R.string.subtitle_parachute_timeline);
		actionButton.setText(R.string.action_parachute_timeline);
		actionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				dismiss();
			}
		});
	}
}
