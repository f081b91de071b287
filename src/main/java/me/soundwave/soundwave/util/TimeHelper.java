/*
 * Formats millisecond timestamps as text relative to now, in standard, abbreviated or very short
 * forms, using Android DateUtils or the unit constants below with localized unit strings.
 */
package me.soundwave.soundwave.util;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;

import java.util.Calendar;
import java.util.Date;

import me.soundwave.soundwave.R;

public class TimeHelper {

    public final static long SOUNDWAVE_EPOCH = 1352073600000L;
    public final static long NOW_THRESHOLD = 20000L;
    protected final static long SECONDS = 1000;
    protected final static long MINUTES = 60 * SECONDS;
    protected final static long HOURS = 60 * MINUTES;
    protected final static long DAYS = 24 * HOURS;
    protected final static long WEEKS = 7 * DAYS;
    /**
     * Months and years are fixed 30-day and 365-day spans, not calendar lengths.
     */
    protected final static long MONTHS = 30 * DAYS;
    protected final static long YEARS = 365 * DAYS;

    /**
     * Empty if millis is older than lowerBound, else the relative time
     **/
    public static CharSequence getLowerBoundedTime(long millis, long lowerBound) {
        if (millis < lowerBound)
            return "";

        return DateUtils.getRelativeTimeSpanString(millis);
    }

    public static CharSequence getRelativeTimeString(Context context, long time) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        // A time in the future gives a negative difference and so also shows as now.
        boolean roughlyNow = now - time <= NOW_THRESHOLD;

        return roughlyNow
                ? context.getResources().getString(R.string.now)
                : DateUtils.getRelativeTimeSpanString(time, now, DateUtils.SECOND_IN_MILLIS, DateUtils.FORMAT_ABBREV_RELATIVE);
    }

    public static CharSequence getTinyRelativeTimeString(Context context, long time) {
        Resources res = context.getResources();
        // The absolute difference makes past and future times format the same way.
        long milliseconds = Math.abs(new Date().getTime() - time);
        // Each step picks the largest unit with a nonzero whole count. For example, 10 days
        // (864,000,000 ms) is under a 30-day month, so it shows 1 plus the weeks suffix. 45,000 ms
        // is under a minute but not under NOW_THRESHOLD, so it shows 45 plus the seconds string.
        return (milliseconds / MINUTES == 0)
                ? (milliseconds % MINUTES < NOW_THRESHOLD ? res.getString(R.string.shortNow) : (milliseconds / SECONDS) + res.getString(R.string.seconds))
                : (milliseconds / HOURS == 0)
                ? (milliseconds / MINUTES) + res.getString(R.string.shortMinutes)
                : (milliseconds / DAYS == 0)
                ? (milliseconds / HOURS) + res.getString(R.string.shorthours)
                : (milliseconds / WEEKS == 0)
                ? (milliseconds / DAYS) + res.getString(R.string.shortDays)
                : (milliseconds / MONTHS == 0)
                ? (milliseconds / WEEKS) + res.getString(R.string.shortWeeks)
                : (milliseconds / YEARS == 0)
                ? (milliseconds / MONTHS) + res.getString(R.string.shortMonths)
                : (milliseconds / YEARS) + res.getString(R.string.shortYears);
    }
}
