/*
 * Day arithmetic on epoch-millisecond times, using either the default time zone or a given one.
 */
package app.util;

import android.icu.util.TimeZone;

import java.text.SimpleDateFormat;

public class DateUtil {

    public static long startOfDay(long time) {
        // This removes the local time of day. With a raw offset of 28,800,000, time 100,000,000
        // gives a remainder of 42,400,000 and returns 57,600,000, which is local midnight. DST is
        // ignored because only the raw offset is used.
        return time - (time + TimeZone.getDefault().getRawOffset()) % 86400000L;
    }

    public static boolean isSameDay(long time1, long time2) {
        return formatDate(time1).equals(formatDate(time2));
    }

    public static boolean isWithinOneDay(long time1, long time2, TimeZone tz) {
        long diff = time1 - time2;
        // Both checks must pass: the times are less than 24 h apart, and they share a local day
        // number.
        return diff < 86400000L && diff > -86400000L && getDayNumber(time1, tz) == getDayNumber(time2, tz);
    }

    public static long getDayNumber(long time, TimeZone tz) {
        long utc = time + tz.getOffset(time);
        return utc / 86400000L;
    }

    public static String formatDate(long date) {
        return new SimpleDateFormat("yyyyMMdd").format(date);
    }
}
