/*
 * Extends b so that each feedback report carries the signed-in user from SettingsMainPage's
 * session. sendFeedback reads the report's JSON fields, rebuilds the report with the extended
 * comment and the other fields copied, and passes the new report to the superclass.
 */
package com.ixnonex.soundwave.old.ui.page;

import android.app.Activity;
import android.content.Context;

import com.d.a.a_2;
import com.d.a.b;
import com.d.a.k;
import com.ixnonex.soundwave.old.model.User;

import org.json.JSONObject;

public class SoundwaveFeedbackDialog extends b
{
	final SettingsMainPage mainPage;

	public SoundwaveFeedbackDialog(SettingsMainPage innerClassInstance, Context context, String key)
	{
		super(context, key);
		this.mainPage = innerClassInstance;
	}

	public SoundwaveFeedbackDialog(SettingsMainPage innerClassInstance, Activity activity, String key, k options)
	{
		super(activity, key, options);
		this.mainPage = innerClassInstance;
	}

	// Appends the sender's details and the app version to the feedback comment
	@Override
	protected void sendFeedback(a_2 report, boolean isScreenshotRequired)
	{
		User user = User.from(mainPage.userSession.getUser());
		String userData = "\nFrom: " + user.getFullNameAbbreviated() + " - " + user.getEmail() + "\nuserId: " + user.getId() + "\nApp Version: 4.10.16";
		JSONObject reportFields = report.a();
		String comment = reportFields.optString("comment");
		// optString returns an empty string, not null, for a missing key, so the first branch
		// runs; an empty comment becomes a single space followed by the user block.
		comment = comment != null ? comment + " " + userData : userData;
		// Each field is copied by name with optString, so any field missing from the JSON becomes
		// an empty string in the new report.
		report = new a_2(comment, reportFields.optString("type"), reportFields.optString("ts"), reportFields.optString("model"), reportFields.optString("manufacturer"), reportFields.optString("sdk"), reportFields.optString("pname"), reportFields.optString("UUID"));
		super.sendFeedback(report, isScreenshotRequired);
	}
}
