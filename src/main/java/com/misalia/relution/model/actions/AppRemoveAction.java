/*
 * Removes apps, deciding between device-owner and Knox policy behaviour. Uninstalling is never
 * reported as forbidden when the agent is device owner or when no Knox API is present. Silent
 * removal uses the installer with a callback when the agent is device owner, and otherwise uses a
 * direct silent uninstall.
 */
package com.misalia.relution.model.actions;

import app.policy.DevicePolicyHelper;

import app.install.AppInstaller;

import app.mdm.policy.KnoxApiLevel;

import android.content.Context;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ActionModel;

import app.packages.PackageUtils;

public class AppRemoveAction extends AppRemoveActionBase {
    private final AppInstaller packageInstaller;

    public AppRemoveAction(Context context,
                           DevicePolicyHelper relutionDevicePolicyManager,
                           AppInstaller packageInstaller,
                           ActionModel model,
                           Arguments args,
                           ActionCallback callback) {
        super(context, relutionDevicePolicyManager, model, args, callback);
        this.packageInstaller = packageInstaller;
    }


    /**
     * As device owner, or below Knox API level 1, this returns false. Otherwise it reports the
     * opposite of the Knox application policy's per-package uninstall setting.
     */
    @Override
    protected boolean isUninstallForbidden(String packageName) {
        if (devicePolicyManager.isDeviceOwner()) {
            return false;
        }

        if (KnoxApiLevel.API_LEVEL < 1) {
            return false;
        }
        return !MdmApplication.getEnterpriseDeviceManager().getApplicationPolicy().getApplicationUninstallationEnabled(packageName);
    }


    @Override
    protected ActionResult silentUninstall(Arguments arguments) {
        String packageName = arguments.getPackageName();
        if (devicePolicyManager.isDeviceOwner()) {
            packageInstaller.uninstallWithCallback(packageName, this);
            String label = showUninstallNotification(packageName);
            return ActionResult.running("Uninstalling %s in silent mode…", label);
        } else {
            if (PackageUtils.uninstallSilently(packageName)) {
                return ActionResult.success("Silent uninstallation of %s completed.", packageName);
            }
        }
        // Reached when the direct silent uninstall returns false; null is returned instead of a
        // result.
        return null;
    }
}
