/*
 * Forwards Logger2 records to an SLF4J logger: the Android priority picks the SLF4J level, the tag
 * becomes a marker, and any message that contains "password" in any letter case is replaced by a
 * fixed placeholder before it reaches the logger.
 */
package app.packages;

import android.text.TextUtils;
import android.util.Log;

import org.slf4j.Logger;
import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

import logging.Logger2;

public class Slf4jTree extends Logger2.Tree {
    private final Logger logger;

    public Slf4jTree(Logger logger) {
        this.logger = logger;
    }

    /**
     * Null or empty text never matches and an empty search string always does. Start positions are
     * scanned from the last possible one down to 0, with a cheap first-character test before
     * regionMatches; for example "User PASSWORD" matches at position 5, and text shorter than the
     * search string skips the loop.
     */
    private static boolean containsIgnoreCase(String str, String searchStr) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        final int length = searchStr.length();
        if (length == 0) {
            return true;
        }

        final char firstLo = Character.toLowerCase(searchStr.charAt(0));
        final char firstUp = Character.toUpperCase(searchStr.charAt(0));

        for (int i = str.length() - length; i >= 0; i--) {
            final char ch = str.charAt(i);
            if (ch != firstLo && ch != firstUp) {
                continue;
            }

            if (str.regionMatches(true, i, searchStr, 0, length)) {
                return true;
            }
        }

        return false;
    }

    @Override
    protected void log(int priority, String tag, String message, Throwable throwable) {
        // skip passwords
        if (containsIgnoreCase(message, "password")) {
            logger.debug(tag, "--log-message-with-password-suppressed--");
            return;
        }

        final Marker marker = tag != null ? MarkerFactory.getMarker(tag) : null;

        // ASSERT maps to error because SLF4J has no higher level; priorities outside these six
        // cases are not logged at all.
        switch (priority) {
            case Log.VERBOSE:
                logger.trace(marker, message, throwable);
                break;
            case Log.DEBUG:
                logger.debug(marker, message, throwable);
                break;
            case Log.INFO:
                logger.info(marker, message, throwable);
                break;
            case Log.WARN:
                logger.warn(marker, message, throwable);
                break;
            case Log.ERROR:
                logger.error(marker, message, throwable);
                break;
            case Log.ASSERT:
                logger.error(marker, message, throwable);
                break;
        }
    }
}
