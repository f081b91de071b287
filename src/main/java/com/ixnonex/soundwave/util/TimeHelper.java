/*
 * Formats millisecond timestamps as relative time text for display. getRelativeTimeString gives a
 * localized "just now" within twenty seconds and an abbreviated span otherwise.
 * getTinyRelativeTimeString returns a number plus a unit suffix from string resources, using the
 * first unit whose next larger unit gives a zero quotient. getLowerBoundedTime returns empty text
 * for timestamps earlier than a bound.
 */
package com.ixnonex.soundwave.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

import me.soundwave.soundwave.R;

/**
 * Simple class to help get time string (relative , short, etc.)
 */
public class TimeHelper {
	public static final long SOUNDWAVE_EPOCH = 1352073600000L;

	public static final long NOW_THRESHOLD = 20000L;

	public static CharSequence getLowerBoundedTime(long time, long lowerBound) {
		if (time < lowerBound) {
			return "";
		} else {
			return DateUtils.getRelativeTimeSpanString(time);
		}
	}

	public static CharSequence getRelativeTimeString(Context context, long time) {
		long now = Calendar.getInstance().getTimeInMillis();
		// A future time gives a negative difference, so it also reads as just now.
		if (now - time <= NOW_THRESHOLD) {
			return context.getResources()
					.getString(R.string.just_now);
		} else {
			return DateUtils.getRelativeTimeSpanString(time, now,
					DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
		}
	}

	protected static final long SECONDS = 1000;
	protected static final long MINUTES = SECONDS * 60;
	protected static final long HOURS = MINUTES * 60;
	protected static final long DAYS = HOURS * 24;
	protected static final long WEEKS = DAYS * 7;
	/**
	 * Months and years are fixed at 30 and 365 days, so these units are approximate.
	 */
	protected static final long MONTHS = DAYS * 30;
	protected static final long YEARS = DAYS * 365;

	public static CharSequence getTinyRelativeTimeString(Context context,
			long time) {
		Resources res = context.getResources();
		// The absolute value makes future and past times format alike. Example: a diff of 90,000
		// ms gives 90000 / MINUTES = 1 but 90000 / HOURS = 0, so the result is 1 followed by the
		// minute suffix.
		long diff = Math.abs(new Date().getTime() - time);
		if (diff / MINUTES == 0) {
			if ((diff % MINUTES) < NOW_THRESHOLD) {
				return res.getString(R.string.now);
			} else {
				return ((diff / SECONDS) + res.getString(R.string.s));
			}
		} else if (diff / HOURS == 0) {
			return ((diff / MINUTES) + res.getString(R.string.m));
		} else if (diff / DAYS == 0) {
			return ((diff / HOURS) + res.getString(R.string.h));
		} else if (diff / WEEKS == 0) {
			return ((diff / DAYS) + res.getString(R.string.d));
		} else if (diff / MONTHS == 0) {
			return ((diff / WEEKS) + res.getString(R.string.w));
		} else if (diff / YEARS == 0) {
			return ((diff / MONTHS) + res.getString(R.string.mo));
		}
		return ((diff / YEARS) + res.getString(R.string.y));
	}
}
