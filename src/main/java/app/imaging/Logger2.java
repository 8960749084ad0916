/*
 * Static logging helper over android.util.Log. Debug messages print only after
 * setDebugEnabled(true). Every level goes through print, which formats the arguments, adds a stack
 * trace when a throwable is given, and writes under one tag read from K2.d_2.d.
 */
package app.imaging;

import android.util.Log;

public abstract class Logger2 {

    /**
     * The flags are volatile, so a change made on one thread is seen by logging calls on others.
     */
    private static volatile boolean loggingEnabled = true;
    private static volatile boolean debugEnabled;

    public static void debug(String message, Object... args) {

        if (debugEnabled) {
            print(Log.DEBUG, null, message, args);
        }
    }

    public static void error(String message, Object... args) {

        print(Log.ERROR, null, message, args);
    }

    public static void logError(Throwable throwable) {

        print(Log.ERROR, throwable, null);
    }

    public static void info(String message, Object... args) {

        print(Log.INFO, null, message, args);
    }

    private static void print(int priority, Throwable throwable, String message, Object... args) {

        if (loggingEnabled) {

            // The message is formatted only when arguments are given, so a message with a literal
            // % and no arguments prints unchanged.
            if (args.length > 0) {
                message = String.format(message, args);
            }

            String text;
            if (throwable != null) {
                String header;
                // logError passes a null message, so the header falls back to the throwable's own
                // message, followed by a newline and the stack trace.
                if ((header = message) == null) {
                    header = throwable.getMessage();
                }

                text = String.format("%1$s\n%2$s", header, Log.getStackTraceString(throwable));
            } else {
                text = message;
            }

            String tag = K2.d_2.d;

            Log.println(priority, tag, text);
        }
    }

    public static void warn(String message, Object... args) {

        print(Log.WARN, null, message, args);
    }

    public static void setDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
    }
}
