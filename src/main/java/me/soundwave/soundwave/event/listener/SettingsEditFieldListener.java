/*
 * Click handler that passes the stored context, the TextView to edit and its name to
 * ErrorDispatcher.editFieldAlert. The clicked view itself is not used.
 */
package me.soundwave.soundwave.event.listener;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import me.soundwave.soundwave.error.ErrorDispatcher;

public class SettingsEditFieldListener implements View.OnClickListener {

	private Context context;
	private TextView field;
	private String name;

	public SettingsEditFieldListener(Context context, TextView field,
			String name) {
		this.context = context;
		this.field = field;
		this.name = name;
	}

	@Override
	public void onClick(View view) {
		ErrorDispatcher.editFieldAlert(context, field, name);
	}

}
