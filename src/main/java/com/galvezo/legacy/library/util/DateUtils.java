package com.galvezo.legacy.library.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    private static final long MINUTE_MS = 60 * 1000L;
    private static final long HOUR_MS = 60 * MINUTE_MS;
    private static final long DAY_MS = 24 * HOUR_MS;

    /**
     * How long ago a feed item happened: "now", "5m", "3h", "2d", or its date ("12 Mar") once it
     * is a week old or lies in the future.
     */
    public static String getTimeInterval(final long timeMs) {
        final long ago = System.currentTimeMillis() - timeMs;
        if (ago < 0 || ago >= 7 * DAY_MS) {
            return new SimpleDateFormat("d MMM", Locale.getDefault()).format(new Date(timeMs));
        } else if (ago < MINUTE_MS) {
            return "now";
        } else if (ago < HOUR_MS) {
            return (ago / MINUTE_MS) + "m";
        } else if (ago < DAY_MS) {
            return (ago / HOUR_MS) + "h";
        }
        return (ago / DAY_MS) + "d";
    }
}
