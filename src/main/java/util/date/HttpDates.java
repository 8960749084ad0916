package util.date;

import java.lang.ref.SoftReference;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * A utility class for parsing HTTP dates.
 */
public abstract class HttpDates {

    /**
     * Default date patterns, tried in order.
     */
    private static final String[] DATE_PATTERNS = {
        "EEE, dd MMM yyyy HH:mm:ss zzz",
        "EEE, dd-MMM-yy HH:mm:ss zzz",
        "EEE MMM d HH:mm:ss yyyy"};

    /**
     * Shared GMT zone, used for EPOCH_DATE.
     */
    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    /**
     * The default "start date" = Jan 1, 2000
     */
    private static final Date EPOCH_DATE;

    static {
        // getInstance carries the current time, so every field down to the milliseconds is set to
        // get exactly midnight.
        Calendar c = Calendar.getInstance();
        c.setTimeZone(GMT);
        c.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        EPOCH_DATE = c.getTime();
    }

    /**
     * Parses a date value. The formats are tried in the following order:
     *
     * <pre>EEE, dd MMM yyyy HH:mm:ss zzz</pre>
     * <pre>EEE, dd-MMM-yy HH:mm:ss zzz</pre>
     * <pre>EEE MMM d HH:mm:ss yyyy</pre>
     *
     * @param dateString String to parse.
     * @return an instance of {@link Date} if the string conforms to the format
     * or
     * <code>null</code> otherwise.
     */
    public static Date parse(String dateString) {
        return parseWithPatterns(dateString, null, null);
    }

    /**
     * Parses a date value with the given patterns, or the default patterns if none are given.
     *
     * @param dateString String to parse
     * @param patterns optional array of date patterns defined by {@link
     * SimpleDateFormat}
     * @param startDate Start of the 100-year range in which 2-digit years are placed.
     * If this value is <code>null</code> the start date will default to Jan 1,
     * 2000.
     * e.g. if <code>startDate=2000</code> dates will be parsed in the range
     * 2000-2099
     * @return the parsed date, or <code>null</code> if no pattern matches
     */
    public static Date parseWithPatterns(String dateString, String[] patterns,
                                         Date startDate) {

        // A null dateString throws NullPointerException at the quote check below.
        if (patterns == null) {
            patterns = DATE_PATTERNS;
        }
        if (startDate == null) {
            startDate = EPOCH_DATE;
        }

        // Strip surrounding single quotes
        if ((dateString.length() > 1) && dateString.startsWith("'") && dateString.endsWith("'")) {
            dateString = dateString.substring(1, dateString.length() - 1);
        }


        for (String pattern : patterns) {
            SimpleDateFormat dateParser = ThreadLocalFormats.getFormat(pattern);
            // Set on every pass because the format is shared within the thread and would keep the
            // last caller's start date. With Jan 1, 2000, "94" becomes 2094.
            dateParser.set2DigitYearStart(startDate);
            ParsePosition pos = new ParsePosition(0);
            Date result = dateParser.parse(dateString, pos);
            // Any consumed character counts as a match, so trailing text is ignored and the first
            // pattern that gets that far wins.
            if (pos.getIndex() != 0) {
                return result;
            }
        }
        return null;
    }

    /**
     * Per-thread cache of date formats, held through a soft reference so the
     * GC can drop it when memory is needed.
     */
    private abstract static class ThreadLocalFormats {

        private static final ThreadLocal<SoftReference<Map<String, SimpleDateFormat>>> cache =
            new ThreadLocal<SoftReference<Map<String, SimpleDateFormat>>>();

        static SimpleDateFormat getFormat(String pattern) {
            return createFormat(pattern);
        }

        /**
         * SimpleDateFormat is not thread-safe; each thread keeps its own map, which the GC may
         * clear and which is then rebuilt.
         */
        private static SimpleDateFormat createFormat(String pattern) {

            SoftReference<Map<String, SimpleDateFormat>> ref = ThreadLocalFormats.cache.get();
            Map<String, SimpleDateFormat> formats = ref == null ? null : ref.get();
            if (formats == null) {
                formats = new HashMap<String, SimpleDateFormat>();
                ThreadLocalFormats.cache.set(new SoftReference<Map<String, SimpleDateFormat>>(formats));
            }

            SimpleDateFormat format = formats.get(pattern);
            if (format == null) {
                // Locale.US lets English day and month names parse whatever the default locale is.
                format = new SimpleDateFormat(pattern, Locale.US);
                // Applies to patterns with no zone field, such as the third default one.
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                formats.put(pattern, format);
            }

            return format;
        }
    }
}
