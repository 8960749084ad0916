/*
 * A coroutine exception handler that, on Android versions before P, passes each exception to the
 * thread's uncaught-exception pre-handler, reached through reflection. handleException asks
 * findPreHandler for the reflective Method, which is looked up once and cached in _preHandler as
 * either the Method or null. The handler then invokes that static method and, if it returns an
 * UncaughtExceptionHandler, hands it the current thread and the throwable. On P and later the call
 * does nothing.
 */
package app.exception.impl;

import android.os.Build;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlinx.coroutines.CoroutineExceptionHandler;

public final class ExceptionHandlerDelegate
        extends AbstractCoroutineContextElement
        implements CoroutineExceptionHandler {

    // Holds this until the lookup has run, afterwards the found method or null.
    private volatile Object _preHandler = this;

    public ExceptionHandlerDelegate() {
        super(CoroutineExceptionHandler.Key);
    }

    private final Method findPreHandler() {
        final Object cached = _preHandler;
        // The instance itself marks "not looked up yet", so a cached null stays distinct and a
        // failed lookup is not repeated. Concurrent first calls may each run the lookup, but they
        // store the same outcome.
        if (cached != this) {
            return (Method) cached;
        }
        Method method = null;
        try {
            final Method declaredMethod = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            // Only a public static method is kept, because it is later invoked with a null
            // receiver.
            if (Modifier.isPublic(declaredMethod.getModifiers()) && Modifier.isStatic(declaredMethod.getModifiers()))
                method = declaredMethod;
        } catch (Throwable e) {
            // Not available; remembered as null.
        }
        _preHandler = method;
        return method;
    }

    @Override
    public void handleException(CoroutineContext coroutineContext, Throwable throwable) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            final Method method = findPreHandler();
            final Thread.UncaughtExceptionHandler handler;
            Object instance = null;
            if (method != null) {
                try {
                    // Invoked with a null receiver since the method is static; reflection failures
                    // are rethrown unchecked.
                    instance = method.invoke(null);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }
            // The instanceof test also rejects a null return, which leaves the exception
            // unforwarded.
            if (instance instanceof Thread.UncaughtExceptionHandler)
                handler = (Thread.UncaughtExceptionHandler) instance;
            else
                handler = null;

            if (handler != null)
                handler.uncaughtException(Thread.currentThread(), throwable);
        }
    }

}
