/*
 * Holds a signed millisecond duration and renders it as readable text such as "1 minute, 40
 * seconds" or ">1 hour, 1.5 minutes", as a fixed-width day-to-millisecond string, or as truncated
 * totals. The constructor fixes the totals and a per-unit breakdown in parts. The format methods
 * and toPlainText go through formatRange, which walks the units from years down to milliseconds
 * with carry, rounds the last shown part, picks unit words through pluralCount, and lets
 * applyComparison prefix a sign and an approximation mark. A null Context gives English unit
 * words; otherwise plural resources are used.
 */
package app.time;

import android.content.Context;
import android.content.res.Resources;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import res.styleable.ValueIds;

public class Duration2 {

    /**
     * Milliseconds per unit for indexes 0 to 5 (a 365-day year, a 30-day month, day, hour, minute,
     * second). Index 6 stands for leftover milliseconds in every seven-slot array here.
     */
    private static final long[] unitMillis = {
            365 * 24 * 60 * 60L * 1000,
            (30 * 24 * 60 * 60L * 1000),
            24 * 60 * 60L * 1000,
            60 * 60L * 1000,
            60L * 1000,
            1000L,
    };
    private final DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.US);
    private final DecimalFormat plainFormat = new DecimalFormat("#,##0.##", symbols);
    private final DecimalFormat paddedFormat = new DecimalFormat("#,#00.##", symbols);
    private final double totalDays;
    private final double totalHours;
    private final double totalMinutes;
    private final double totalSeconds;

    private final double totalMillis;
    /**
     * Amount per unit from split, e.g. 90,000 ms gives parts[4] = 1.5 and parts[5] = 30.
     */
    private final double[] parts;

    /**
     * Relative gap between the shown and the real last part below which applyComparison writes "~"
     * instead of ">" or "<".
     */
    private double approxRatio = 0.075;
    /**
     * Plural resource ids passed to getQuantityString, one for each unit index.
     */
    private int secondPluralRes = ValueIds.seconds;
    private int monthPluralRes = ValueIds.months;
    private int dayPluralRes = ValueIds.days;
    private int hourPluralRes = ValueIds.hours;
    private int minutePluralRes = ValueIds.minutes;
    private int millisPluralRes = ValueIds.milliseconds;
    private int yearPluralRes = ValueIds.years;

    public Duration2(long millis) {
        // Long division runs before widening, so the totals are whole numbers: 5,400,000 ms gives
        // totalHours 1.0 and totalMinutes 90.0.
        this.totalDays = millis / unitMillis[2];
        this.totalHours = millis / unitMillis[3];
        this.totalMinutes = millis / unitMillis[4];
        this.totalSeconds = millis / unitMillis[5];

        this.totalMillis = millis;
        // For zero or negative input the split loop does not run, so the whole value lands in
        // parts[6].
        this.parts = split(firstUnitIndex(0, 6, totalMillis), totalMillis);
    }

    private void appendPart(Context context, StringBuilder builder, int i, double amount) {
        if (builder.length() > 0)
            builder.append(", ");

        builder.append(formatValue(amount, i)).append(" ");

        if (context == null) {
            builder.append(plainUnitName(i, amount));
        } else {
            builder.append(localizedUnitName(context, i, amount));
        }
    }

    public static Duration2 between(long start, long end) {
        return new Duration2(end - start);
    }

    /**
     * On entry available[i] holds milliseconds. It is replaced by the unit count with its
     * fraction, and the leftover milliseconds move to slot i+1, e.g. 100,000 at i = 4 becomes
     * 1.666… minutes plus 40,000 for seconds. Slot 6 is already in milliseconds and is left alone.
     */
    private void carry(double[] available, int i) {
        if (i == 6) {
            return;
        }
        double divide = unitMillis[i];
        double value = available[i];
        available[i] = (value / divide);
        available[i + 1] = value - ((long) available[i] * divide);
    }

    /**
     * Each slot keeps its full fractional count, but only its whole units are subtracted, so the
     * remainder feeds the next smaller unit. Whatever is left after seconds goes to slot 6.
     */
    private double[] split(int firstIndex, double milliseconds) {
        double[] result = new double[7];
        for (int i = firstIndex; milliseconds > 0 && i < unitMillis.length; i++) {

            double divide = unitMillis[i];
            result[i] = milliseconds / divide;

            milliseconds -= (long) result[i] * divide;
        }
        result[unitMillis.length] = milliseconds;

        return result;

    }

    private String formatValue(double value, int i) {
        // Hours and minutes whose fraction is not .5 are written as the whole part, a colon and
        // the fraction times 60 padded to two digits, so 1.25 hours gives "1:15".
        if (i == 3 || i == 4) {

            int intpart = (int) value;
            if (value - intpart == 0 || value - intpart == .5)
                return plainFormat.format(value);

            StringBuilder result = new StringBuilder()
                    .append(plainFormat.format(intpart))
                    .append(":")
                    .append(paddedFormat.format((value - intpart) * 60D));

            return result.toString();
        }
        return plainFormat.format(value);
    }

    /**
     * The argument is taken as seconds: 1.5 becomes 1500 ms after rounding.
     */
    public static Duration2 fromSeconds(double milliseconds) {
        long millis = Math.round(milliseconds * 1000);
        return new Duration2(millis);
    }

    /**
     * Returns the first index whose unit fits into millis at least once, or upperLimit when none
     * does: 90,000 ms from 0 stops at 4.
     */
    private int firstUnitIndex(int lowerLimit, int upperLimit, double millis) {
        int result = lowerLimit;
        while (result < upperLimit && millis < unitMillis[result]) {
            result += 1;
        }
        return result;
    }

    /**
     * A negative maxParts removes the part limit; maxValue is the rounding step for the last shown
     * part.
     */
    private String formatRange(Context context, int maxParts, double maxValue, int firstIndex, int lastIndex) {
        if (firstIndex > lastIndex) {
            throw new IllegalArgumentException("First index must be less than or equal to last index.");
        }

        StringBuilder builder = new StringBuilder();
        // Special case, zero.

        double positiveTotal = this.totalMillis;
        // Zero prints as zero of the last unit, e.g. "0 ms", with no comparison mark.
        if (positiveTotal == 0) {
            appendPart(context, builder, lastIndex, 0);
            return builder.toString();
        }

        // The loop works on the magnitude; applyComparison restores the sign.
        positiveTotal = Math.abs(positiveTotal);

        int valueIndex = firstUnitIndex(firstIndex, lastIndex, positiveTotal);

        double[] remaining = new double[7];
        remaining[valueIndex] = positiveTotal;

        double value = 0;
        double originalValue = 0;
        int limit = 0;
        // Zero parts are neither appended nor counted toward maxParts, so a later nonzero unit can
        // still show: 3,600,001 ms gives "1 hour, 1 ms".
        while (valueIndex < lastIndex + 1 && (maxParts < 0 || limit < maxParts)) {

            carry(remaining, valueIndex);

            value = remaining[valueIndex];
            originalValue = (long) value;

            boolean roundDown = valueIndex == lastIndex;
            boolean roundLimited = limit + 1 == maxParts;
            // The last part that is shown gets rounded to a multiple of maxValue;
            // a value whose fraction already is such a multiple is shown as is and ends the output.

            if ((value > 1D && roundLimited) || (value > maxValue && roundDown)) {

                // Traced for 3,700,000 ms: "1 hour" is shown first, then 1.666… minutes round to
                // 1.5 as the second and last part.
                originalValue = Math.round(value / maxValue) * maxValue;
            } else if (value > 1D && value != (long) value && ((value - (long) value) % maxValue == 0) ){
                originalValue = value;
                limit = maxParts;
                lastIndex = valueIndex;

            }

            // When the first shown part is also the last possible one, it is raised to at least
            // maxValue: 2 ms with maxValue 5 prints "<5 ms".
            boolean allow0 = ((originalValue > 0 && roundLimited) || roundDown) && builder.length() == 0;
            if (originalValue < maxValue && allow0)
                originalValue = maxValue;

            if (originalValue > 0) {
                appendPart(context, builder, valueIndex, originalValue);
                limit += 1;
            }
            valueIndex += 1;
        }

        // Only the last iteration's real and shown values are compared.
        applyComparison(builder, value, originalValue);

        return builder.toString();
    }

    private String plainUnitName(int index, double count) {

        // Plural units
        int pluralCount = pluralCount(count, index);

        switch (index) {
            case 0:
                return pluralCount == 1 ? "year" : "years";
            case 1:
                return pluralCount == 1 ? "month" : "months";
            case 2:
                return pluralCount == 1 ? "day" : "days";
            case 3:
                return pluralCount == 1 ? "hour" : "hours";
            case 4:
                return pluralCount == 1 ? "minute" : "minutes";
            case 5:
                return pluralCount == 1 ? "second" : "seconds";
            default:
                return "ms";
        }
    }

    private String localizedUnitName(Context context, int index, double count) {

        Resources res = context.getResources();

        // This count is the quantity getQuantityString uses to choose the resource's plural form.
        int pluralCount = pluralCount(count, index);

        switch (index) {
            case 0:
                return res.getQuantityString(yearPluralRes, pluralCount);
            case 1:
                return res.getQuantityString(monthPluralRes, pluralCount);
            case 2:
                return res.getQuantityString(dayPluralRes, pluralCount);
            case 3:
                return res.getQuantityString(hourPluralRes, pluralCount);
            case 4:
                return res.getQuantityString(minutePluralRes, pluralCount);
            case 5:
                return res.getQuantityString(secondPluralRes, pluralCount);
            default:
                return res.getQuantityString(millisPluralRes, pluralCount);
        }
    }

    private void applyComparison(StringBuilder builder, double value, double originalValue) {

        // Relative gap of the shown last part from its real value. A zero value gives NaN, which
        // fails every test below and adds no mark.
        double relativeError = Math.abs((originalValue - value) / value); // We want it to be positive.

        // The sign is inserted first, so any mark inserted later lands in front of it, e.g. "~-1
        // hour".
        if (totalMillis < 0){
            builder.insert(0, "-");
        }

        if (relativeError < approxRatio / 1_000_000) {
            return;
        }

        // A shown value below the real one gets ">" and one above gets "<": 1.5 against 1.666…
        // minutes is a 10% gap, which gives ">1 hour, 1.5 minutes".
        if (relativeError < approxRatio) {
            builder.insert(0, "~");
        }

        // Less than value.
        else if (originalValue < value) {
            builder.insert(0, ">");
        }
        // More than value.
        else if (originalValue > value) {
            builder.insert(0, "<");
        }

    }

    public static Duration2 since(long time) {
        return new Duration2(System.currentTimeMillis() - time);
    }

    /**
     * Returns 1 only for exactly one and 2 otherwise. The exception is hours or minutes whose
     * fraction is not .5, which return their whole part to match the colon form (1.25 hours gives
     * 1).
     */
    private int pluralCount(double count, int index) {
        int lit = (int) count;
        if ((index == 3 || index == 4) && count - lit != 0 && count - lit != .5) {
            return lit;
        }
        return count == 1 ? 1 : 2;
    }

    /**
     * Defaults: at most two parts, the last part rounded to halves, and all units from years to
     * milliseconds.
     */
    public String format(Context context) {
        return formatRange(context, 2, .5, 0, 6);
    }

    public String format(Context context, int maxParts) {
        return formatRange(context, maxParts, .5, 0, 6);
    }

    public String format(Context context, int maxParts, double maxValue) {
        return formatRange(context, maxParts, maxValue, 0, 6);
    }

    /**
     * Uses the same defaults as format, with English unit words.
     */
    public String toPlainText() {
        return formatRange(null, 2, .5, 0, 6);
    }

    /**
     * The year and month fields are fixed text; days to milliseconds come from parts truncated to
     * whole numbers, so 90,000 ms gives P0000-00-00T00:01:30:000.
     */
    @Override
    public String toString() {
        /*
         *
         * Units: P0000-00-00T00:00:00:000
         * */


        return String.format(Locale.ENGLISH, "P0000-00-%1$02dT%2$02d:%3$02d:%4$02d:%5$03d", (long) parts[2], (long) parts[3], (long) parts[4], (long) parts[5], (long) parts[6]);
    }


    /**
     * Whole hours within the breakdown, not total hours; getTotalHours gives the total.
     */
    public long getHours() {
        return (long) parts[3];
    }

    public long getMinutes() {
        return (long) parts[4];
    }

    public double getTotalDays() {
        return totalDays;
    }

    public double getTotalHours() {
        return totalHours;
    }

    public double getTotalMinutes() {
        return totalMinutes;
    }

    public double getTotalMillis() {
        return totalMillis;
    }
}
