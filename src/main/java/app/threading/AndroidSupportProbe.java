/*
 * Probes at runtime for the Android pieces that event bus threading support needs.
 * hasAndroidComponents and createAndroidComponents look up AndroidComponentsImpl by name.
 * hasMainLooper calls Looper.getMainLooper through reflection, so the class can load where
 * android.os is absent. ThreadSupportRegistry uses hasMainLooper and createAndroidComponents to
 * decide its single instance.
 */
package app.threading;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.android.AndroidComponentsImpl;

public abstract class AndroidSupportProbe {
    public static boolean hasAndroidComponents() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Loads the Android implementation class by name
            Class.forName("org.greenrobot.eventbus.android.AndroidComponentsImpl");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static ThreadSupportRegistry createAndroidComponents() {
        try {
            Class.forName("org.greenrobot.eventbus.android.AndroidComponentsImpl");
            // Catching Throwable means any failure, whether a missing class or constructor, a
            // failed construction or a failed cast to ThreadSupportRegistry, yields null rather
            // than an exception.
            Constructor<?> ctor = AndroidComponentsImpl.class.getConstructor();
            return (ThreadSupportRegistry) ctor.newInstance();
        } catch (Throwable t) {
            return null;
        }
    }

    public static boolean hasMainLooper() {
        try {
            Class<?> looperClass = Class.forName("android.os.Looper");
            Method getMainLooper = looperClass.getDeclaredMethod("getMainLooper");
            // The receiver is null because getMainLooper is static.
            Object looper = getMainLooper.invoke(null);
            // Only the four reflection exceptions below turn into false; any other runtime
            // exception propagates to the caller.
            return (looper != null);
        } catch (ClassNotFoundException e) {
            return false;
        } catch (NoSuchMethodException e) {
            return false;
        } catch (IllegalAccessException e) {
            return false;
        } catch (InvocationTargetException e) {
            return false;
        }
    }
}
