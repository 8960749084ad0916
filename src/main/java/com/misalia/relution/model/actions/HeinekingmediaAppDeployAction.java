/*
 * Installs a downloaded APK silently through the system manager service obtained from the context,
 * and falls back to the inherited check when that service is missing. An install runs on its own
 * handler thread. That thread registers on the event bus, asks the manager to install, then blocks
 * on a one-shot latch for up to a minute until onEvent sees a MessageEvent naming the package. The
 * outcome (success, timeout or thrown error) goes to onResult after the bus registration is
 * dropped and the APK is deleted.
 */
package com.misalia.relution.model.actions;

import app.files.AppDirectories;

import app.policy.AppDownloadManager;
import app.policy.NetworkManager;
import app.policy.DevicePolicyHelper;

import app.install.AppInstaller;

import app.action3.KioskActivityHost;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.HandlerThread;

import app.codec.RelutionRequestFactory;

import com.telrevel.android.sdk.system.ImwSystemManager;
import com.misalia.relution.model.entities.mdm.ActionModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.greenrobot.eventbus.ThreadMode;

import app.dao.ManagedAppDao;

import app.events.MessageEvent;

public class HeinekingmediaAppDeployAction extends AppDeployAction {

    /**
     * Counts down once; after the first matching event, every later await returns immediately.
     */
    private final CountDownLatch latch = new CountDownLatch(1);
    private final EventBus eventBus;
    private final ImwSystemManager mImwSystemManager;
    private static final String ERROR_SYSTEM_MANAGER = "Install of %s (%s), SystemManager is not accessible.";
    private static final String ERROR_MOVE_FILE = "Install of %s (%s) failed, failed to move file to external folder.";
    private static final String ERROR_TIMEOUT = "Install of %s (%s) failed, timed out on waiting for success.";

    /**
     * Set by beginInstallSilently before the install thread starts, and read by waitForAppEvent
     * and onEvent on other threads.
     */
    private String displayName;
    private PackageInfo packageInfo;

    @SuppressLint("WrongConstant")
    public HeinekingmediaAppDeployAction(
            final Context context, final AppDownloadManager downloadManager, final AppDirectories appDirectories,
            final KioskActivityHost kioskActivityStarter, final ManagedAppDao managedAppDao, final EventBus eventBus,
            final NetworkManager networkManager, final DevicePolicyHelper devicePolicyManager,
            final AppInstaller packageInstaller, final RelutionRequestFactory relutionRequestFactory,
            final ActionModel action, final AppDeployActionArguments arguments, final ActionCallback callback) {
        super(context, downloadManager, appDirectories, kioskActivityStarter, managedAppDao, networkManager,
                devicePolicyManager, packageInstaller, relutionRequestFactory, action, arguments, callback);

        // getSystemService returns null when no service has this name, which makes
        // canDoSilentInstall defer to the inherited check.
        mImwSystemManager = (ImwSystemManager) context.getSystemService("sdk_SystemManager");
        this.eventBus = eventBus;
    }

    private ActionResult waitForAppEvent() {

        boolean success = false;
        try {
            // Waits at most one minute; an interrupt leaves success false, so it is reported as
            // the same timeout failure.
            success = latch.await(1, TimeUnit.MINUTES);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (success) {
            return ActionResult.success("App %s (%s) installed in version %s (silent)",
                    displayName, packageInfo.packageName, packageInfo.versionName);
        } else {
            return ActionResult.failure(500, String.format(ERROR_TIMEOUT, displayName, packageInfo.versionName));
        }
    }

    @Override
    protected boolean beginInstallSilently(final File apk, final PackageInfo packageInfo, final String displayName) {

        // No SystemManager or no file, we can't install
        if (mImwSystemManager == null || apk == null) {
            // The APK is removed on this early exit too; deleteQuietly accepts null without
            // throwing.
            FileUtils.deleteQuietly(apk); // delete apk file

            ActionResult result = ActionResult.failure(500, String.format(
                    apk == null ? ERROR_MOVE_FILE: ERROR_SYSTEM_MANAGER, displayName, packageInfo.packageName));
            onResult(result);
            // False tells the caller that no install started; the failure has already been
            // reported through onResult.
            return false;
        }

        this.displayName = displayName;
        this.packageInfo = packageInfo;

        HandlerThread thread = new HandlerThread("InstallHandlerThread");
        thread.start();
        Handler handler = new Handler(thread.getLooper());
        // Registration happens on the handler thread before the install call, so the completion
        // event cannot be posted before the subscriber exists.
        handler.post(() -> {

            // register receiver for installation event
            eventBus.register(this);

            ActionResult installResult;
            try {
                // install apk using system installer
                final File externalApk = apk;
                String filePath = externalApk.getAbsolutePath();
                mImwSystemManager.installApkPackage(filePath);
                // wait for event about successful installation
                installResult = waitForAppEvent();
            } catch (Throwable throwable) {
                installResult = ActionResult.failure(500, throwable);
            }

            // Unregistering before onResult keeps later MessageEvents from reaching this finished
            // action.
            eventBus.unregister(this);
            FileUtils.deleteQuietly(apk); // delete apk file

            // finalize installation
            onResult(installResult);
        });

        // True only means the install was started; the result arrives later through onResult from
        // the handler thread.
        return true;
    }

    @Override
    protected boolean canDoSilentInstall() {

        // silent install through the system manager
        if (mImwSystemManager != null) {
            return true;
        }

        return super.canDoSilentInstall();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEvent(final MessageEvent event) {

        // compare package name
        if (packageInfo != null && Objects.equals(event.message, packageInfo.packageName)) {
            // Releases the install thread blocked in waitForAppEvent.
            latch.countDown();
        }
    }
}
