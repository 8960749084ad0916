package com.misalia.relution.model.policies;

import app.action3.Entity2;

import com.misalia.relution.model.entities.mdm.ListedApp;
import com.misalia.relution.model.entities.mdm.RequiredApp;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Defines the <b>policy logic</b> for app compliance configurations.
 */
public interface AppComplianceConfigurationService extends PolicyService {
    /**
     * Compute a map of all required apps.
     *
     * @param fallback Policy configuration of this required apps service.
     * @return Map containing all required apps.
     */
    Map<String, RequiredApp> computeRequiredAppMap(AppComplianceConfiguration fallback);

    /**
     * The overridden members below only redeclare PolicyService methods. They add no contract of
     * their own.
     */
    @Override
    int getCompatibilityLevel();

    @Override
    String getDescription();

    @Override
    int getExplanation();

    /**
     * Retrieves the package names of all listed apps.
     *
     * @return A set of strings, each one being a package name.
     */
    Set<String> getListedPackageNames();

    /**
     * Retrieves a listed app by its package name.
     *
     * @param packageName Package name of the desired listed app.
     * @return Listed app with the provided package name, or {@code null} when not found.
     */
    ListedApp getListedApp(String packageName);

    @Override
    String getName();

    @Override
    int getNameResId();

    /**
     * Gets a list of all the required apps.
     *
     * @return A list of all the required apps.
     */
    List<RequiredApp> getRequiredApps();

    /**
     * Retrieves the package names of all required apps.
     *
     * @return A set of strings, each one being a package name.
     */
    Set<String> getRequiredPackageNames();

    /**
     * Retrieves a required app by its package name.
     *
     * @param packageName Package name of the desired required app.
     * @return Required app with the provided package name, or {@code null} when not found.
     */
    RequiredApp getRequiredApp(String packageName);

    /**
     * Retrieves the package names of all uninstall apps.
     *
     * @return A set of strings, each one being a package name.
     */
    Set<String> getUninstallPackageNames();

    @Override
    String getUuid();

    @Override
    String getViolationType();

    /**
     * Checks if the listing of apps is a blacklist.
     *
     * @return {@code true} when the listing of apps is a blacklist.
     */
    boolean isBlacklist();

    /**
     * Checks if all apps on the device shall be disabled.
     *
     * @return <b>true</b> when all apps on the device should be disabled. <b>false</b> otherwise.
     */
    boolean isDisableApps();

    /**
     * Check if system apps are also disabled.
     *
     * @return <b>true</b> when the system apps are disabled. <b>false</b> otherwise.
     */
    boolean isDisableSystemApps();

    /**
     * Checks if internet access is allowed on WiFi.
     *
     * @return <b>true</b> when internet access shall be allowed on WiFi.
     * <b>false</b> otherwise.
     */
    @Override
    boolean isAllowedOnWifi();

    @Override
    boolean isEnabled();

    @Override
    boolean isMergeable(Entity2 entity);

    /**
     * Check if the internet access must be restricted while roaming.
     *
     * @return <b>true</b> when the internet access must be restricted while roaming.
     * <b>false</b> when the internet access doesn't matter wether roaming or not.
     */
    @Override
    boolean isRestrictedToRoaming();

    /**
     * Check if internet access must be revoked from all apps.
     *
     * @return <b>true</b> when they're must be revoked from all apps.
     * <b>false</b> when they're can be allowed internet access for all apps.
     */
    boolean isRevokeInternetPermissionFromApps();

    /**
     * Checks if all forbidden apps that have been blacklisted shall be uninstalled.
     *
     * @return <b>true</b> when all forbidden apps that have been blacklisted shall be
     * uninstalled. <b>false</b> otherwise.
     */
    boolean isUninstallApps();

    /**
     * Sanitizes all required apps.
     */
    void sanitizeRequiredApps();

    /**
     * Sets the current app compliance configuration.
     *
     * @param complianceConfiguration Current app compliance configuration to enforce.
     */
    void setAppComplianceConfiguration(AppComplianceConfiguration complianceConfiguration);

    void verifyAppCompliance();
}
