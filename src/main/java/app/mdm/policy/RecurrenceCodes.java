/*
 * Maps a recurrence token to a code that rises from 1 for DAY1 to 7 for MONTHS6; unknown tokens
 * give 0, and null throws NullPointerException.
 */
package app.mdm.policy;

public abstract class RecurrenceCodes {
    public static int toRecurrenceCode(String recurrence) {
        switch (recurrence) {
            case "DAY1":
                return 1;

            case "DAYS3":
                return 2;

            case "WEEK1":
                return 3;

            case "WEEKS2":
                return 4;

            case "MONTH1":
                return 5;

            case "MONTHS3":
                return 6;

            case "MONTHS6":
                return 7;

            default:
                return 0;
        }
    }
}
