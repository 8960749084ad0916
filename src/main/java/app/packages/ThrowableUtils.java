package app.packages;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;

import java.io.PrintWriter;
import java.io.StringWriter;

public abstract class ThrowableUtils {
    /**
     * True when the error is non-null and an instance of the class; the cause is not checked.
     */
    public static boolean isOfType(Throwable e, Class<?> errorClass) {
        return matchesTypes(e, errorClass, null);
    }

    /**
     * Checks if an error is of a given type and in addition has a matching type as a cause (if
     * provided) and has set of given fragments in its message.
     *
     * @param error        The error to be checked.
     *
     * @return Returns {@code true} if the error or error chain matches the type combinations and
     * all message fragments. Returns {@code false} in all other cases.
     */
    public static boolean matchesTypes(Throwable error, Class<?> errorClass, Class<?> causeClass,
                                       String... messageFragments) {
        if (error == null)
            return false;

        if (errorClass != null && !errorClass.isInstance(error))
            return false;

        // Only the direct cause is checked, not deeper causes; with a cause class given, a missing
        // cause never matches.
        if (causeClass != null && !causeClass.isInstance(error.getCause()))
            return false;

        // All fragments must appear, case-sensitively; a null or empty message fails as soon as
        // any fragment is requested.
        if (messageFragments.length > 0) {
            String errorMessage = error.getMessage();
            if (TextUtils.isEmpty(errorMessage))
                return false;

            for (String fragment : messageFragments) {
                if (!errorMessage.contains(fragment))
                    return false;
            }
        }

        return true;
    }

    /**
     * Checks if an error is of a given type and in addition has a set of given fragments in its
     * message.
     *
     * @param error        The error to be checked.
     *
     * @return Returns {@code true} if the error matches the type and all message fragments.
     * Returns {@code false} in all other cases.
     */
    public static boolean matchesMessage(Throwable error, Class<?> errorClass,
                                         String... messageFragments) {
        return matchesTypes(error, errorClass, null, messageFragments);
    }

    /**
     * Volley errors get a localized message; anything else is reported as its full stack trace.
     */
    public static String getErrorMessage(Context app, Throwable error) {
        if (error == null)
            return null;

        if (isOfType(error, VolleyError.class))
            return ErrorMessages.getErrorMessage(app, error);

        return getStackTrace(error);
    }

    public static String getErrorDescription(Throwable error) {
        if (error == null)
            return null;

        if (isOfType(error, VolleyError.class))
            return ErrorMessages.getErrorDescription(error);

        return getStackTrace(error);
    }

    /**
     * Renders the stack trace, including causes, into a string instead of printing it.
     */
    public static String getStackTrace(Throwable error) {
        if (error == null)
            return null;

        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        error.printStackTrace(printWriter);
        return writer.toString();
    }
}
