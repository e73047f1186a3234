/*
 * Formats epoch-millisecond times as text in the default locale and time zone. Each call builds
 * its own SimpleDateFormat. isToday compares the calendar-day strings of two instants.
 */
package util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static boolean isToday(long millis) {
        // Equal yyyyMMdd strings mean the same local date. For example, 23:59 and 00:01 of the
        // next day give different strings and return false.
        return format("yyyyMMdd", millis).equals(format("yyyyMMdd", System.currentTimeMillis()));
    }

    /** Day of the month, e.g. "07". */
    public static String formatDay(long millis) {
        return format("dd", millis);
    }

    /** e.g. "09:30". */
    public static String formatTime(long millis) {
        return format("HH:mm", millis);
    }

    /** e.g. "2024-03-07 09:30". */
    public static String formatExtended(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String format(String pattern, long millis) {
        // A new formatter per call means no SimpleDateFormat, which is not thread-safe, is shared
        // between calls.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
