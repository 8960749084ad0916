/*
 * Returns 1 only for exactly USE_SYNC_SETTINGS and 0 otherwise; null throws NullPointerException.
 */
package app.mdm.policy;

public abstract class SyncSettingCodes {
    public static int toSyncSettingCode(String syncAutomatically) {
        if (syncAutomatically.equals("USE_SYNC_SETTINGS")) {
            return 1;
        }

        return 0;
    }
}
