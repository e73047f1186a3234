/*
 * Turns epoch milliseconds into text for lists and for dialogs.
 */
package pets.common.core.util;

import util.DateUtils;

public class TimeUtils {
    /** List rows: 2024-05-01 08:30. */
    public static String format(long millis) {
        return DateUtils.formatExtended(millis);
    }

    /** Dialogs and editors: 2024年05月01日 08:30. */
    public static String formatTime(long millis) {
        // HH is the 24-hour clock, so an evening time reads 20:30.
        return DateUtils.format("yyyy年MM月dd日 HH:mm", millis);
    }
}
