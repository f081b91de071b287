/*
 * Turns millisecond timestamps into short relative-time text for display. It offers a bounded
 * variant, a platform-formatted variant with a "just now" window, and a compact variant built from
 * app unit suffixes.
 */
package com.ixnonex.soundwave.old.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

import me.soundwave.soundwave.R;

public class TimeHelper {

	/**
	 * 20 000 ms, so any difference up to 20 seconds counts as now.
	 */
	public static final long NOW_THRESHOLD = 20000L;

	public static final long SOUNDWAVE_EPOCH = 1352073600000L;

	protected static final long SECONDS = 1 * 1000L;
	protected static final long MINUTES = SECONDS * 60L;
	protected static final long HOURS = MINUTES * 60L;
	protected static final long DAYS = HOURS * 24L;
	protected static final long WEEKS = DAYS * 7L;
	/**
	 * A month is taken as 30 days and a year as 365, so 29 days shows as 4 weeks and 35 days as 1
	 * month.
	 */
	protected static final long MONTHS = DAYS * 30L;
	protected static final long YEARS = DAYS * 365L;

	public static CharSequence getLowerBoundedTime(long timestamp, long lowerBound) {

		// Times earlier than the bound give an empty string instead of a relative span.
		if (timestamp < lowerBound) {
			return "";
		} else {
			return DateUtils.getRelativeTimeSpanString(timestamp);
		}
	}

	public static CharSequence getRelativeTimeString(Context context, long lastModified) {

		long now = Calendar.getInstance().getTimeInMillis();

		// A future lastModified gives a negative difference, which also falls under the threshold
		// and shows "just now".
		if ((now - lastModified) <= NOW_THRESHOLD) {

			return context.getResources().getString(R.string.just_now);
		} else {

			// Differences are reported in at least whole seconds, in abbreviated form.
			return DateUtils.getRelativeTimeSpanString(lastModified, now, SECONDS, DateUtils.FORMAT_ABBREV_RELATIVE);
		}
	}

	public static CharSequence getTinyRelativeTimeString(Context pContext, long pTime) {

		Resources resources = pContext.getResources();

		Date now = new Date();
		// The absolute value makes past and future times format the same way.
		long delta = Math.abs(now.getTime() - pTime);
		
		// Each branch picks the largest unit that fits at least once. Example: 45 000 ms has zero
		// whole minutes and is not under 20 000 ms, so it gives "45" plus the seconds suffix.
		// Three days gives "3" plus the days suffix.
		if (delta / MINUTES == 0) {
			
			if (delta % MINUTES < NOW_THRESHOLD) {
				return resources.getString(R.string.now);
			} else {
				return delta / SECONDS + resources.getString(R.string.s);
			}
		} else if (delta / HOURS == 0) {
			return delta / MINUTES + resources.getString(R.string.m);
		} else if (delta / DAYS == 0) {
			return delta / HOURS + resources.getString(R.string.h);
		} else if (delta / WEEKS == 0) {
			return delta / DAYS + resources.getString(R.string.d);
		} else if (delta / MONTHS == 0) {
			return delta / WEEKS + resources.getString(R.string.w);
		} else if (delta / YEARS == 0) {
			return delta / MONTHS + resources.getString(R.string.mo);
		} else {
			return delta / YEARS + resources.getString(R.string.y);
		}
	}

}
