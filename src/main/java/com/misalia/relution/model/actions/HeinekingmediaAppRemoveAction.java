/*
 * Uninstalls apps silently by calling the package manager's deletePackage method through
 * reflection. A background thread then waits for a MessageEvent naming the package before
 * reporting the outcome. silentUninstall returns a running result at once; the handler thread
 * later unregisters from the event bus and passes either success or a one-minute timeout failure
 * to onResult. Whether uninstall is allowed at all also hinges on finding that method.
 */
package com.misalia.relution.model.actions;

import app.policy.DevicePolicyHelper;

import app.install.AppInstaller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;

import com.misalia.relution.model.entities.mdm.ActionModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.events.MessageEvent;

public class HeinekingmediaAppRemoveAction extends AppRemoveAction {

    private final CountDownLatch latch = new CountDownLatch(1);
    private final EventBus eventBus;

    private static final String ERROR_TIMEOUT = "Uninstall of %s failed, timed out on waiting for success.";
    private static final String ERROR_NOT_SUPPORTED = "Uninstall is not supported on this device";
    /**
     * Set at the start of silentUninstall so that onEvent and the waiting thread compare against
     * the package being removed.
     */
    private String packageName;

    @SuppressLint("WrongConstant")
    public HeinekingmediaAppRemoveAction(
            final Context context, final EventBus eventBus, final DevicePolicyHelper devicePolicyManager,
            final AppInstaller packageInstaller, final ActionModel action,
            final AppRemoveActionBase.Arguments arguments, final ActionCallback callback) {
        super(context, devicePolicyManager, packageInstaller, action, arguments, callback);

        this.eventBus = eventBus;
    }

    private Method getDeletePackageMethod(PackageManager packageManager) {

        Method deletePackageMethod = null;
        // getClass gives the runtime PackageManager subclass, so its own declared methods are
        // scanned; a null manager yields no methods and a null result.
        Method[] methods = (packageManager != null) ? packageManager.getClass().getDeclaredMethods() : null;
        if (methods != null && methods.length > 0) {
            for (Method method : methods) {
                // Takes the first method named deletePackage in the array; getDeclaredMethods
                // returns methods in no particular order.
                if (method.getName().equals("deletePackage")) {
                    deletePackageMethod = method;
                    break;
                }
            }
        }
        return deletePackageMethod;
    }

    private ActionResult waitForAppEvent() {

        boolean success = false;
        try {
            // An interrupt leaves success false, so it is reported as the timeout failure.
            success = latch.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (success) {
            return ActionResult.success("Silent uninstallation of %s completed.", packageName);
        } else {
            return ActionResult.failure(500, String.format(ERROR_TIMEOUT, packageName));
        }
    }

    @Override
    protected boolean isSilent(final AppRemoveActionBase.Arguments arguments) {
        // Answers true for any arguments.
        return true;
    }

    @Override
    protected boolean isUninstallForbidden(String packageName) {
        // Finding the reflective method is enough to allow removal here; otherwise the inherited
        // rule decides.
        if (getDeletePackageMethod(context.getPackageManager()) != null) {
            return false;
        }
        return super.isUninstallForbidden(packageName);
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final MessageEvent event) {

        // compare package name
        if (packageName != null && Objects.equals(event.message, packageName)) {
            latch.countDown();
        }
    }

    @Override
    protected ActionResult silentUninstall(final AppRemoveActionBase.Arguments arguments) {

        packageName = arguments.getPackageName();
        try {
            // Registered before the delete call so that a quickly posted completion event is not
            // missed.
            eventBus.register(this);

            PackageManager packageManager = context.getPackageManager();
            Method deletePackageMethod = getDeletePackageMethod(packageManager);

            if (deletePackageMethod != null) {
                deletePackageMethod.setAccessible(true);
                // The arguments are the package name, null and 0. invoke throws if they do not fit
                // the found method's parameters, and the catch below turns that into a 500
                // failure.
                deletePackageMethod.invoke(packageManager, packageName, null, 0);
            } else {
                return ActionResult.failure(503, ERROR_NOT_SUPPORTED);
            }

            HandlerThread thread = new HandlerThread("UninstallHandlerThread");
            thread.start();
            Handler handler = new Handler(thread.getLooper());
            handler.post(() -> {
                // Blocks this handler thread, not the caller, for up to a minute; the thread quits
                // once the result is reported.
                ActionResult result = waitForAppEvent();
                eventBus.unregister(this);
                onResult(result);
                thread.quit();
            });

        } catch (Exception e) {

            e.printStackTrace();

            String message = e.getMessage();
            if (message == null && e.getCause() != null) {
                // Reflection wraps errors thrown by the invoked method in
                // InvocationTargetException, whose own message is typically null, so the cause's
                // message is used instead.
                message = e.getCause().getMessage();
            }
            eventBus.unregister(this);

            return ActionResult.failure(500, message);
        }

        // The final outcome is delivered later through onResult.
        return ActionResult.running("Uninstalling %s in silent mode\u2026", packageName);
    }
}
