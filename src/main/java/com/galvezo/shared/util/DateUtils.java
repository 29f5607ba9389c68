package com.galvezo.shared.util;

import java.text.DateFormat;
import java.util.Date;

/**
 * Date texts for rows that show when something happened.
 */
public class DateUtils {

    /**
     * "5 minutes ago" style text for a time within the last week; an older (or future) time is
     * shown as its medium date.
     */
    public static String formatTimeAgoIfLastWeek(long timeMs) {
        final long now = System.currentTimeMillis();
        if (timeMs <= now && now - timeMs < android.text.format.DateUtils.WEEK_IN_MILLIS) {
            return android.text.format.DateUtils.getRelativeTimeSpanString(timeMs, now,
                    android.text.format.DateUtils.MINUTE_IN_MILLIS).toString();
        }
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(timeMs));
    }
}
