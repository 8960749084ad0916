/*
 * Describes what device policy does to one app package: whether it is required, disabled,
 * uninstalled or loses its internet permission. Each getOrCreate factory builds a new instance
 * from one kind of input: the compliance configuration with a bare package name, a listed app, a
 * required app, or a managed app with no configuration. The flags are fixed at construction. Every
 * configuration-based flag is false while the configuration is inactive.
 */
package com.misalia.relution.model.entities.app;

import com.misalia.relution.model.entities.mdm.ListedApp;
import com.misalia.relution.model.entities.mdm.ManagedApp;
import com.misalia.relution.model.entities.mdm.RequiredApp;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;

import app.packages.PackageUtils;

public final class AppRestriction {

    public static AppRestriction getOrCreate(AppComplianceConfigurationService config, String packageName) {
        return new AppRestriction(config, packageName);
    }

    public static AppRestriction getOrCreate(AppComplianceConfigurationService config, ListedApp json) {
        return new AppRestriction(config, json);
    }

    public static AppRestriction getOrCreate(AppComplianceConfigurationService config, RequiredApp json) {
        return new AppRestriction(config, json);
    }

    public static AppRestriction getOrCreate(ManagedApp model) {
        return new AppRestriction(model);
    }

    /**
     * 0 for restrictions derived from the compliance configuration, 1 for those derived from a
     * managed app.
     */
    private final int source;

    private final String packageName;
    private volatile boolean disableApp;
    private volatile boolean requiredApp;
    private volatile boolean uninstallApp;
    private volatile boolean revokeInternetPermission;

    private AppRestriction(AppComplianceConfigurationService config, String packageName) {
        this.source = 0;
        this.packageName = packageName;
        this.requiredApp = false;
        this.uninstallApp = config.isActive() && config.isUninstallApps();
        // Example: with the configuration active, disableApps on and disableSystemApps off, a
        // package that PackageUtils reports as a system package stays enabled, and any other
        // package is disabled.
        this.disableApp = config.isActive() && config.isDisableApps() && (config.isDisableSystemApps() || !PackageUtils.isSystemPackage(packageName));
        this.revokeInternetPermission = config.isActive() && config.isRevokeInternetPermissionFromApps();
    }

    private AppRestriction(AppComplianceConfigurationService config, ListedApp json) {
        this.source = 0;
        this.packageName = json.getPackageName();
        this.requiredApp = false;
        // Uninstall and disable from a listed app apply only in blacklist mode, while a revoked
        // internet permission needs just an active configuration.
        this.uninstallApp = config.isActive() && config.isBlacklist() && json.isUninstall();
        this.disableApp = config.isActive() && config.isBlacklist() && json.isDisabled();
        this.revokeInternetPermission = config.isActive() && json.isInternetPermissionRevoked();
    }

    private AppRestriction(AppComplianceConfigurationService config, RequiredApp json) {
        this.source = 0;
        this.packageName = json.getPackageName();
        // A required app carries no other restriction.
        this.requiredApp = config.isActive();
        this.uninstallApp = false;
        this.disableApp = false;
        this.revokeInternetPermission = false;
    }

    private AppRestriction(ManagedApp model) {
        this.source = 1;
        this.packageName = model.getPackageName();
        this.requiredApp = false;
        this.uninstallApp = false;
        // A managed app is always disabled, whatever the configuration says.
        this.disableApp = true;
        this.revokeInternetPermission = false;
    }

    /**
     * @return package name
     */
    public String getPackageName() {
        return this.packageName;
    }

    /**
     * @return determines the data source of the restrictions
     */
    public int getSource() {
        return this.source;
    }

    /**
     * @return state of app disablement
     */
    public boolean isDisabled() {
        return this.disableApp;
    }

    /**
     * @return state of internet disablement
     */
    public boolean isInternetPermissionRevoked() {
        return this.revokeInternetPermission;
    }

    public boolean isRequired() {
        return this.requiredApp;
    }

    /**
     * @return state of app removal
     */
    public boolean isUninstall() {
        return this.uninstallApp;
    }

    @Override
    public String toString() {
        // Example output: "com.example.app: optional, disabled, leave installed, online".
        return String.format("%s: %s, %s, %s, %s", this.packageName, this.requiredApp ? "required" : "optional",
                this.disableApp ? "disabled" : "enabled", this.uninstallApp ? "uninstall" : "leave installed",
                this.revokeInternetPermission ? "offline" : "online");
    }
}
