/*
 * Renders an Intent's extras as one readable line for logging. formatBundle writes "{key:value,
 * ...}" in the bundle's keySet order and tries each value as a string array, then as an ArrayList,
 * then as a plain value. Strings are single-quoted, Longs get an L suffix, arrays go in brackets
 * and lists in parentheses, so extras a="x", n=5L, list=["p","q"] give "{a:'x', n:5L, list:('p',
 * 'q')}".
 */
package app.packages;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import logging.Logger2;

public abstract class IntentFormatter {
    private static void appendLong(StringBuilder buffer, long value) {
        buffer.append(value);
        buffer.append("L");
    }

    private static void appendQuoted(StringBuilder buffer, String value) {
        buffer.append("'");
        buffer.append(value);
        buffer.append("'");
    }

    /**
     * Uses exact class comparison, so only String and Long values get special formatting;
     * everything else, such as Integer or Boolean, is appended through its toString.
     */
    private static void appendExtra(StringBuilder buffer, String key, Bundle extras) {
        Object value = extras.get(key);
        if (value == null) {
            buffer.append("null");
        } else if (value.getClass() == String.class) {
            appendQuoted(buffer, (String) value);
        } else if (value.getClass() == Long.class) {
            appendLong(buffer, (long) value);
        } else {
            buffer.append(value);
        }
    }

    /**
     * The instanceof test picks the type before the typed getter is called; a lookup that throws
     * is logged and treated as not an array, so the caller tries the next format.
     */
    private static boolean appendStringArray(StringBuilder buffer, String key, Bundle extras) {
        String[] list = null;
        try {
            if (extras.get(key) instanceof String[]) {
                list = extras.getStringArray(key);
            }
        } catch (Exception e) {
            Logger2.error(e);
        }

        if (list == null) {
            return false;
        }

        buffer.append("[");
        final int start = buffer.length();

        for (final String item : list) {
            appendSeparator(buffer, start);
            appendQuoted(buffer, item);
        }

        buffer.append("]");

        return true;
    }

    /**
     * The instanceof check does not check element types, so items are read as plain Objects and
     * only String elements are quoted.
     */
    private static boolean appendStringList(StringBuilder buffer, String key, Bundle extras) {
        ArrayList<String> list = null;
        try {
            if (extras.get(key) instanceof ArrayList) {
                list = extras.getStringArrayList(key);
            }
        } catch (Exception e) {
            Logger2.error(e);
        }

        if (list == null) {
            return false;
        }

        buffer.append("(");
        final int start = buffer.length();

        for (final Object item : (ArrayList<?>) list) {
            appendSeparator(buffer, start);
            if (item instanceof String) {
                appendQuoted(buffer, (String) item);
            } else {
                buffer.append(item);
            }
        }

        buffer.append(")");

        return true;
    }

    /**
     * Adds ", " only once the buffer has grown past the given start, so the first item in a group
     * gets no separator.
     */
    private static void appendSeparator(StringBuilder buffer, int start) {
        if (buffer.length() > start) {
            buffer.append(", ");
        }
    }

    /**
     * A null intent gives an empty string and an intent without extras gives "{}", so callers
     * always get a String back.
     */
    public static String formatBundle(Intent intent) {
        if (intent == null) {
            return "";
        }

        Bundle extras = intent.getExtras();
        if (extras == null) {
            return "{}";
        }

        StringBuilder buffer = new StringBuilder();
        buffer.append("{");

        for (String key : extras.keySet()) {
            // Start is 1 because the opening brace already fills position 0.
            appendSeparator(buffer, 1);

            buffer.append(key);
            buffer.append(":");

            if (appendStringArray(buffer, key, extras) ||
                    appendStringList(buffer, key, extras)) {
                // handled
            } else {
                appendExtra(buffer, key, extras);
            }
        }

        buffer.append("}");

        return buffer.toString();
    }

    /**
     * Prefixes the Intent's own toString to the extras text.
     */
    public static String formatIntent(Intent intent) {
        return intent + " " + formatBundle(intent);
    }
}
