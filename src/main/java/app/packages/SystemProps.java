/*
 * Sets an Android system property by calling the hidden android.os.SystemProperties class through
 * reflection.
 */
package app.packages;

import android.content.Context;

import java.lang.reflect.Method;

public abstract class SystemProps {

    /**
     * Returns null when the class or the method is absent, so callers must check before invoking.
     */
    private static Method findSetMethod(String methodName, Class... types) {
        Method method = null;
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            method = clazz.getMethod(methodName, types);
        } catch (ClassNotFoundException | NoSuchMethodException error) {
            method = null;
        }

        return method;
    }

    /**
     * Returns true only when set was found and invoked without throwing; any exception from the
     * call is swallowed and reported as false.
     */
    public static boolean setSystemProperty(Context ctx, String key, String value) {
        boolean succeeded = false;
        try {
            Method method = findSetMethod("set", String.class, String.class);
            if (method != null) {
                method.invoke(null, key, value);
                succeeded = true;
            }
        } catch (Exception error) {
        }
        return succeeded;
    }
}
