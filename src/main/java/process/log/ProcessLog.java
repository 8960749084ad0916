/*
 * Static debug logging under one tag, gated by a private flag that starts false.
 */
package process.log;

import android.util.Log;

public abstract class ProcessLog {
    private static boolean enabled = false;

    public static void logDebug(String format, Object... args) {
        if (enabled) {
            // Without arguments the format is logged verbatim, so a lone % is never parsed by
            // String.format.
            Log.d("AndroidProcesses", args.length != 0 ? String.format(format, args) : format);
        }
    }

    public static void logDebugError(Throwable throwable, String format, Object... args) {
        if (enabled) {
            Log.d("AndroidProcesses", args.length != 0 ? String.format(format, args) : format, throwable);
        }
    }
}
