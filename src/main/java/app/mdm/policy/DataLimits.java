/*
 * Converts a data limit token to an integer code, rising from 1 for KB0_5 to 9 for ALL in the
 * listed order; any other token gives 0, and null throws NullPointerException.
 */
package app.mdm.policy;

public abstract class DataLimits {
    public static int toDataLimitCode(String dataLimit) {
        switch (dataLimit) {
            case "KB0_5":
                return 1;

            case "KB1":
                return 2;

            case "KB2":
                return 3;

            case "KB5":
                return 4;

            case "KB10":
                return 5;

            case "KB20":
                return 6;

            case "KB50":
                return 7;

            case "KB100":
                return 8;

            case "ALL":
                return 9;

            default:
                return 0;
        }
    }
}
