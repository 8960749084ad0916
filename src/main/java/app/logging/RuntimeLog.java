/*
 * Each helper builds the tag and checks the level before calling String.format, so a disabled
 * level skips formatting entirely.
 */
package app.logging;

import android.util.Log;

/**
 * Logging helper that prefixes every tag with "TRuntime." and only logs when the level is enabled for that tag.
 */
public abstract class RuntimeLog {

    public static void debug(String scope, String format, Object arg) {
        String tag = tag(scope);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            // The single Object argument is wrapped as one format argument, so a format string
            // with two placeholders throws MissingFormatArgumentException.
            Log.d(tag, String.format(format, arg));
        }
    }

    /**
     * Varargs variant for format strings with several placeholders. The arguments go to
     * String.format as given.
     */
    public static void debugWithArgs(String scope, String format, Object... args) {
        String tag = tag(scope);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(format, args));
        }
    }

    public static void error(String scope, String message, Throwable throwable) {
        String tag = tag(scope);
        if (Log.isLoggable(tag, Log.ERROR)) {
            // The message is passed unformatted, and the throwable goes to Log.e so its stack
            // trace is logged as well.
            Log.e(tag, message, throwable);
        }
    }

    public static void info(String scope, String format, Object arg) {
        String tag = tag(scope);
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format(format, arg));
        }
    }

    public static void warn(String scope, String format, Object arg) {
        String tag = tag(scope);
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, String.format(format, arg));
        }
    }

    private static String tag(String scope) {
        return "TRuntime." + scope;
    }
}
