package com.misalia.relution.model.entities.mdm;

import android.content.pm.PackageInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;

import app.packages.PackageUtils;

/**
 * An app on the policy's list (black- or whitelist) and what to do with it: uninstall it, disable
 * it or revoke its internet permission.
 */
public class ListedApp extends PolicedApp {

    @Expose
    @SerializedName("uninstall")
    private boolean uninstall;

    @Expose
    @SerializedName("disabled")
    private boolean disabled;

    @Expose
    @SerializedName("internetPermissionRevoked")
    private boolean internetPermissionRevoked;

    /** An installed package, named by its label. */
    public ListedApp(PackageInfo packageInfo) {
        super(packageInfo.packageName, PackageUtils.getAppLabel(packageInfo));
    }

    /** A package the policy does not list itself; the policy's general settings apply to it. */
    public ListedApp(AppComplianceConfigurationService compliance, String packageName) {
        super(packageName, packageName);
        this.uninstall = compliance.isUninstallApps();
        this.disabled = compliance.isDisableApps();
        this.internetPermissionRevoked = compliance.isRevokeInternetPermissionFromApps();
    }

    public boolean isUninstall() {
        return uninstall;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public boolean isInternetPermissionRevoked() {
        return internetPermissionRevoked;
    }
}
