/*
 * Base for simple one-screen prompt dialogs: it inflates a fixed layout with an image, title,
 * subtitle and action button, and leaves subclasses to fill them in through configureUi.
 */
package me.soundwave.soundwave.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import me.soundwave.soundwave.R;

import roboguice.fragment.RoboDialogFragment;
import roboguice.inject.InjectView;

public abstract class ParachuteDialog extends RoboDialogFragment {
	
	@InjectView(R.id.parachute_image)
	protected ImageView imageView;
	@InjectView(R.id.parachute_title)
	protected TextView titleTextView;
	@InjectView(R.id.parachute_subtitle)
	protected TextView subTitleTextView;
	@InjectView(R.id.parachute_action)
	protected Button actionButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(STYLE_NORMAL, R.style.Theme_Soundwave_ChromeDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_parachute, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// configureUi must run after super.onViewCreated, where RoboGuice fills the @InjectView
		// fields; if it ran earlier, those fields would still be null.
		configureUi();
	}
	
	/**
	 * Runs once per view creation; subclasses set up all four views here.
	 */
	public abstract void configureUi();
	
}
