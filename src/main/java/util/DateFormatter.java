package util;

import android.text.format.DateUtils;

import java.text.DateFormat;
import java.util.Date;

/**
 * Formats timestamps (milliseconds since the epoch) in the default locale and time zone.
 */
public abstract class DateFormatter {

    /**
     * Flag bit: show the date (medium style).
     */
    public static final int SHOW_DATE = 0x1;
    /**
     * Flag bit: show the time without seconds.
     */
    public static final int SHOW_TIME = 0x4;
    /**
     * Flag bit: show the time with seconds.
     */
    public static final int SHOW_TIME_SECONDS = 0x8;

    /**
     * Formats the timestamp as the low flag bits ask: {@link #SHOW_DATE}, {@link #SHOW_TIME},
     * {@link #SHOW_TIME_SECONDS}; other bits are ignored. The callers pass 0x11110001 (date),
     * 0x11110005 (date and time) and 0x11110008 (time with seconds).
     */
    public static String format(long timestamp, int flags) {
        boolean showDate = (flags & SHOW_DATE) != 0;
        boolean showSeconds = (flags & SHOW_TIME_SECONDS) != 0;
        boolean showTime = showSeconds || (flags & SHOW_TIME) != 0;
        int timeStyle = showSeconds ? DateFormat.MEDIUM : DateFormat.SHORT;

        DateFormat format;
        if (showDate && showTime) {
            format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, timeStyle);
        } else if (showTime) {
            format = DateFormat.getTimeInstance(timeStyle);
        } else {
            format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        }
        return format.format(new Date(timestamp));
    }

    public static String formatDate(long timestamp) {
        return format(timestamp, SHOW_DATE);
    }

    public static String formatDateTime(long timestamp) {
        return format(timestamp, SHOW_DATE | SHOW_TIME);
    }

    /**
     * How long ago the timestamp was, for example "5 minutes ago".
     */
    public static String formatAge(long timestamp) {
        return DateUtils.getRelativeTimeSpanString(timestamp, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * True when the timestamp falls on the current day.
     */
    public static boolean isToday(long timestamp) {
        return DateUtils.isToday(timestamp);
    }
}
