package logging;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Static logging facade in the style of Timber. Every call is formatted once and handed to each
 * planted {@link Tree}; a default tree that writes to {@link android.util.Log} is always planted.
 * Messages are formatted with {@link String#format(String, Object...)} only when arguments are
 * given; a throwable's stack trace is appended to the message.
 */
public final class Logger2 {

    private static final List<Tree> trees = new CopyOnWriteArrayList<>();

    static {
        trees.add(new LogcatTree());
    }

    /**
     * The tree that forwards to all planted trees, without a tag. The five names are the same
     * instance.
     */
    public static final Tree tree = new Dispatcher(null);
    public static final Tree log = tree;
    public static final Tree instance = tree;
    public static final Tree logger = tree;
    public static final Tree appLog = tree;

    private Logger2() {
    }

    /**
     * Adds a tree that receives every later log call, next to the default logcat tree.
     */
    public static void plant(Tree newTree) {
        trees.add(newTree);
    }

    /**
     * Returns a tree that logs to all planted trees under the given tag.
     */
    public static Tree tag(String tag) {
        return new Dispatcher(tag);
    }

    // Verbose

    public static void verbose(String message, Object... args) {
        tree.verbose(message, args);
    }

    public static void trace(String message, Object... args) {
        tree.verbose(message, args);
    }

    // Debug

    public static void debug(String message, Object... args) {
        tree.debug(message, args);
    }

    public static void d(String message, Object... args) {
        tree.debug(message, args);
    }

    // Info

    public static void info(String message, Object... args) {
        tree.info(message, args);
    }

    public static void i(String message, Object... args) {
        tree.info(message, args);
    }

    public static void notice(String message, Object... args) {
        tree.info(message, args);
    }

    // Warn

    public static void warn(String message, Object... args) {
        tree.warn(message, args);
    }

    public static void warn(Throwable t) {
        tree.warn(t);
    }

    public static void warn(Throwable t, String message, Object... args) {
        tree.warn(t, message, args);
    }

    public static void warning(String message, Object... args) {
        tree.warn(message, args);
    }

    public static void w(String message, Object... args) {
        tree.warn(message, args);
    }

    public static void warnException(Throwable t) {
        tree.warn(t);
    }

    // Error

    public static void error(String message, Object... args) {
        tree.error(message, args);
    }

    public static void error(Throwable t) {
        tree.error(t);
    }

    public static void error(Throwable t, String message, Object... args) {
        tree.error(t, message, args);
    }

    public static void e(Throwable t) {
        tree.error(t);
    }

    public static void severe(Throwable t) {
        tree.error(t);
    }

    public static void report(Throwable t) {
        tree.error(t);
    }

    public static void exception(Throwable t) {
        tree.error(t);
    }

    public static void logFailure(Throwable t) {
        tree.error(t);
    }

    public static void logException(Throwable t) {
        tree.error(t);
    }

    public static void logException(Throwable t, String message, Object... args) {
        tree.error(t, message, args);
    }

    public static void logExceptionWithMessage(Throwable t, String message) {
        tree.error(t, message);
    }

    public static void errorWithMessage(Throwable t, String message) {
        tree.error(t, message);
    }

    public static void logError(Throwable t) {
        tree.error(t);
    }

    public static void logError(Throwable t, String message, Object... args) {
        tree.error(t, message, args);
    }

    // Explicit priority (android.util.Log constants)

    /**
     * Logs at {@link Log#INFO}.
     */
    public static void log(String message, Object... args) {
        tree.log(message, args);
    }

    /**
     * Logs at {@link Log#ERROR}.
     */
    public static void log(Throwable t) {
        tree.error(t);
    }

    public static void log(int priority, String message, Object... args) {
        tree.prepareLog(priority, null, message, args);
    }

    public static void log(int priority, Throwable t, String message, Object... args) {
        tree.prepareLog(priority, t, message, args);
    }

    public static void write(int priority, String message, Object... args) {
        tree.prepareLog(priority, null, message, args);
    }

    public static void logThrowable(int priority, Throwable t, String message, Object... args) {
        tree.prepareLog(priority, t, message, args);
    }

    /**
     * A destination for log output. Subclasses implement {@link #log(int, String, String, Throwable)};
     * the public methods format the message and call it.
     */
    public abstract static class Tree {

        public void verbose(String message, Object... args) {
            prepareLog(Log.VERBOSE, null, message, args);
        }

        public void debug(String message, Object... args) {
            prepareLog(Log.DEBUG, null, message, args);
        }

        public void info(String message, Object... args) {
            prepareLog(Log.INFO, null, message, args);
        }

        public void warn(String message, Object... args) {
            prepareLog(Log.WARN, null, message, args);
        }

        public void warn(Throwable t) {
            prepareLog(Log.WARN, t, null);
        }

        public void warn(Throwable t, String message, Object... args) {
            prepareLog(Log.WARN, t, message, args);
        }

        public void error(String message, Object... args) {
            prepareLog(Log.ERROR, null, message, args);
        }

        public void error(Throwable t) {
            prepareLog(Log.ERROR, t, null);
        }

        public void error(Throwable t, String message, Object... args) {
            prepareLog(Log.ERROR, t, message, args);
        }

        public void e(Throwable t, String message, Object... args) {
            prepareLog(Log.ERROR, t, message, args);
        }

        /**
         * Logs at {@link Log#INFO}.
         */
        public void log(String message, Object... args) {
            prepareLog(Log.INFO, null, message, args);
        }

        /**
         * The tag handed to {@link #log(int, String, String, Throwable)}; null unless the tree was
         * made by {@link Logger2#tag(String)}.
         */
        protected String getTag() {
            return null;
        }

        void prepareLog(int priority, Throwable t, String message, Object... args) {
            if (message != null && message.isEmpty()) {
                message = null;
            }
            if (message == null) {
                if (t == null) {
                    return;
                }
                message = getStackTraceString(t);
            } else {
                if (args != null && args.length > 0) {
                    message = String.format(message, args);
                }
                if (t != null) {
                    message += "\n" + getStackTraceString(t);
                }
            }
            log(priority, getTag(), message, t);
        }

        private static String getStackTraceString(Throwable t) {
            StringWriter writer = new StringWriter(256);
            PrintWriter printWriter = new PrintWriter(writer, false);
            t.printStackTrace(printWriter);
            printWriter.flush();
            return writer.toString();
        }

        /**
         * Writes one formatted message.
         *
         * @param priority an {@link android.util.Log} priority constant
         * @param tag      the tag, or null
         * @param message  the formatted message, including the stack trace when there is a throwable
         * @param t        the throwable, or null
         */
        protected abstract void log(int priority, String tag, String message, Throwable t);
    }

    /**
     * Hands each message to all planted trees.
     */
    private static final class Dispatcher extends Tree {
        private final String tag;

        Dispatcher(String tag) {
            this.tag = tag;
        }

        @Override
        protected String getTag() {
            return tag;
        }

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            for (Tree planted : trees) {
                planted.log(priority, tag, message, t);
            }
        }
    }

    /**
     * The default tree: writes to logcat. Without a tag, the simple name of the calling class is
     * used.
     */
    private static final class LogcatTree extends Tree {

        @Override
        protected void log(int priority, String tag, String message, Throwable t) {
            Log.println(priority, tag != null ? tag : callerTag(), message);
        }

        private static String callerTag() {
            for (StackTraceElement element : new Throwable().getStackTrace()) {
                String className = element.getClassName();
                if (!className.startsWith(Logger2.class.getName())) {
                    String simpleName = className.substring(className.lastIndexOf('.') + 1);
                    int inner = simpleName.indexOf('$');
                    return inner > 0 ? simpleName.substring(0, inner) : simpleName;
                }
            }
            return Logger2.class.getSimpleName();
        }
    }
}
