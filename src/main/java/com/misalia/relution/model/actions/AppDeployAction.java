/*
 * Deploys an app package by adding silent installation paths to the deployment base class. A
 * silent install is posted to the main thread. A device owner hands the file to the AppInstaller
 * and reports a running result. Otherwise Knox is tried, first as a new install and then as an
 * update, and install is the fallback. Any throwable becomes a failure result with code 500.
 */
package com.misalia.relution.model.actions;

import app.files.AppDirectories;

import app.policy.AppDownloadManager;
import app.policy.NetworkManager;
import app.policy.DevicePolicyHelper;

import app.install.AppInstaller;

import app.action3.KioskActivityHost;

import app.dao.ManagedAppDao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;

import app.codec.RelutionRequestFactory;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.samsung.android.knox.application.ApplicationPolicy;

import java.io.File;

import app.packages.PackageUtils;

public class AppDeployAction extends AppDeployActionBase {

    private final AppInstaller packageInstaller;

    public AppDeployAction(Context context, AppDownloadManager downloadManager, AppDirectories appDirectories,
                           KioskActivityHost kioskActivityHost, ManagedAppDao managedAppDao, NetworkManager networkManager,
                           DevicePolicyHelper devicePolicyHelper, AppInstaller packageInstaller, RelutionRequestFactory requestFactory,
                           ActionModel autoEnrollParent, AppDeployActionArguments arguments, Action.ActionCallback autoEnrollCallback) {
        super(context, downloadManager, appDirectories, kioskActivityHost, managedAppDao, autoEnrollParent, arguments,
                autoEnrollCallback, networkManager, devicePolicyHelper, requestFactory);
        this.packageInstaller = packageInstaller;
    }

    private void deviceOwnerInstallSilently(File file, PackageInfo info) {
        String label = PackageUtils.getArchiveLabelFromInfo(file, info);

        packageInstaller.deployApp(file, info.packageName, label, info.versionName, this);
    }

    /**
     * Returns a success result and deletes the file when Knox accepts it as a new install or,
     * failing that, as an update. Returns null when both are refused, which the caller treats as
     * the cue to fall back to install.
     */
    private ActionResult installSilentlyOnSamsung(File file, PackageInfo info) {
        ApplicationPolicy applicationPolicy = MdmApplication.getEnterpriseDeviceManager().getApplicationPolicy();
        String path = file.getAbsolutePath();

        String label = PackageUtils.getArchiveLabelFromInfo(file, info);

        if (applicationPolicy.installApplication(path, false) == true) {
            org.apache.commons.io.FileUtils.deleteQuietly(file);

            return ActionResult.success("App %s (%s) installed in version %s (silent)", label, info.packageName,
                    info.versionName);
        } else if (applicationPolicy.updateApplication(path) == true) {
            org.apache.commons.io.FileUtils.deleteQuietly(file);

            return ActionResult.success("App %s (%s) installed in version %s (silent)", label, info.packageName,
                    info.versionName);
        }

        return null;
    }

    @Override
    protected boolean canDoSilentInstall() {
        return MdmApplication.isEnterpriseReady();
    }

    @Override
    protected boolean beginInstallSilently(final File file, final PackageInfo info, final String displayName) {
        // The Handler on the main looper runs the install on the UI thread whatever thread calls
        // this method, and this method returns before the install runs.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            File file;
            PackageInfo info;

            // init copies the file and package info into the Runnable's fields and returns it, so
            // the anonymous instance is built and posted in one expression.
            Runnable init(File file, PackageInfo info) {
                this.file = file;
                this.info = info;

                return this;
            }

            @Override
            public void run() {
                try {
                    if (relutionDevicePolicyManager.isDeviceOwner()) {
                        deviceOwnerInstallSilently(file, info);

                        String message = "Installing %s (%s) in silent mode\u2026";
                        onResult(ActionResult.running(message, displayName, info.versionName));
                    } else {
                        ActionResult result = installSilentlyOnSamsung(file, info);
                        if (result != null) {
                            onResult(result);
                        } else {
                            result = install(file, info);
                            onResult(result);
                        }
                    }
                } catch (Throwable e) {
                    // Catching Throwable keeps any error inside the posted Runnable and reports it
                    // as a failure with code 500, with the exception attached.
                    ActionResult result = ActionResult.failure(500, e);
                    onResult(result);
                }
            }
        }.init(file, info));
        // Returns true at once because the install is only queued, and its outcome arrives later
        // through onResult.
        return true;
    }
}
