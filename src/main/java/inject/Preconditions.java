/*
 * Null checks used by the injection classes, each returning its argument when non-null and
 * throwing NullPointerException otherwise.
 */
package inject;

public abstract class Preconditions {
    public static Object requireNonNull(Object obj) {
        // Calling getClass on null throws the NullPointerException, with no message.
        obj.getClass();
        return obj;
    }

    public static Object requireNonNullWithMessage(Object obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        }
        return obj;
    }

    /**
     * The template must hold exactly one %s; e.g. "missing %s" with String.class throws
     * NullPointerException "missing java.lang.String".
     */
    public static Object checkNotNullWithTemplate(Object obj, String template, Object arg) {
        if (obj != null) {
            return obj;
        }
        if (!template.contains("%s")) {
            throw new IllegalArgumentException("errorMessageTemplate has no format specifiers");
        }
        if (template.indexOf("%s") != template.lastIndexOf("%s")) {
            throw new IllegalArgumentException("errorMessageTemplate has more than one format specifier");
        }
        String str = arg instanceof Class ? ((Class) arg).getCanonicalName() : String.valueOf(arg);
        throw new NullPointerException(template.replace("%s", str));
    }

    public static <T> T checkNotNullFromProvides(T obj) {
        if (obj != null) {
            return obj;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
