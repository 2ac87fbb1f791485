/*
 * Formats numbers for display with fixed US formatting, whatever the device locale.
 */
package com.altenor.apps.components.util;

import android.content.Context;
import java.util.Locale;

public final class Localization {
    private Localization() {
    }

    /** A count in short form: 999, 1.2K, 3.4M, 5.6B. */
    public static String shortCount(final Context context, final long count) {
        final String[] units = {"", "K", "M", "B"};
        double value = count;
        int unit = 0;
        // Divides by 1000 at most three times: 1234 gives 1.234 with K, and 1000000 gives 1.0 with
        // M.
        while (Math.abs(value) >= 1000 && unit < units.length - 1) {
            value /= 1000;
            unit++;
        }
        final String number = unit == 0 ? String.valueOf(count) : String.format(Locale.US, "%.1f", value);
        // ".0" is stripped, so 1.0M shows as 1M.
        return number.replace(".0", "") + units[unit];
    }

    /** Seconds as m:ss, or h:mm:ss from an hour on. */
    public static String getDurationString(final long seconds) {
        final long h = seconds / 3600;
        final long m = seconds % 3600 / 60;
        final long s = seconds % 60;
        // 3725 gives 1:02:05, and 65 gives 1:05.
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%d:%02d", m, s);
    }
}
