/*
 * Converts an interval token to minutes, e.g. HOURS4 gives 240; NEVER yields -1, unrecognized
 * tokens yield -2, and null throws NullPointerException from the switch.
 */
package app.mdm.policy;

public abstract class TimeIntervals {
    public static int toMinutes(String timeInterval) {
        switch (timeInterval) {
            case "NEVER":
                return -1;

            case "MIN5":
                return 5;

            case "MIN10":
                return 10;

            case "MIN15":
                return 15;

            case "MIN30":
                return 30;

            case "HOUR1":
                return 60;

            case "HOURS4":
                return 60 * 4;

            case "HOURS12":
                return 60 * 12;

            default:
                return -2;
        }
    }
}
