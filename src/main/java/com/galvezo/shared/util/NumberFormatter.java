package com.galvezo.shared.util;

/**
 * Short counts for the UI.
 */
public class NumberFormatter {

    /**
     * Below 1000 the plain number; above, thousands as K and millions as M with at most one decimal,
     * rounded down so a count never shows more than it is. For example 1250 gives "1.2K" and
     * 3000000 gives "3M".
     */
    public static String getUiFriendlyCount(int count) {
        if (count < 1000) {
            return String.valueOf(count);
        }
        String unit = "K";
        int tenths = count / 100;
        if (count >= 1000000) {
            unit = "M";
            tenths = count / 100000;
        }
        String decimal = tenths % 10 == 0 ? "" : "." + tenths % 10;
        return (tenths / 10) + decimal + unit;
    }
}
