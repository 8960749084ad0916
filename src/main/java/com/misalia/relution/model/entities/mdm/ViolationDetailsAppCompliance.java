/*
 * Collects the apps an app compliance violation reports: required apps to install, listed apps to
 * uninstall, and the auto-deploy subset of the required ones. The add and set methods clear and
 * rebuild their sets from a configuration service or a given set, and the auto-deploy set is
 * refilled together with the required set. Equality and hashing use only the two serialized sets.
 */
package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.policies.AppComplianceConfigurationService;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * Details of the Policy Violation for an App Compliance Policy.
 */
public class ViolationDetailsAppCompliance extends ViolationDetails {
    @Expose
    @SerializedName("toInstall")
    private Set<RequiredApp> mRequired = new HashSet<>();

    @Expose
    @SerializedName("toUninstall")
    private final Set<ListedApp> mBlacklisted = new HashSet<>();

    private final Set<RequiredApp> mAutoDeployApps = new HashSet<>();

    public ViolationDetailsAppCompliance() {
        super("APP_COMPLIANCE_INVALID");
    }

    public void addBlacklistedApps(AppComplianceConfigurationService compliance, Set<String> apps) {
        // Replaces rather than appends, so repeated calls keep only the latest identifiers.
        mBlacklisted.clear();

        // In blacklist mode only identifiers the configuration lists are kept, and null lookups
        // are dropped below; otherwise every identifier becomes a new ListedApp built from the
        // configuration.
        for (final String app : apps) {
            final ListedApp listedApp;
            if (compliance.isBlacklist()) {
                listedApp = compliance.getListedApp(app);
            } else {
                listedApp = new ListedApp(compliance, app);
            }

            if (listedApp != null) {
                mBlacklisted.add(listedApp);
            }
        }
    }

    public void addRequiredApps(AppComplianceConfigurationService compliance,
            Set<String> identifiers) {
        mRequired.clear();
        mAutoDeployApps.clear();

        for (final String id : identifiers) {
            final RequiredApp requiredApp = compliance.getRequiredApp(id);
            // Identifiers the configuration does not list as required are skipped.
            if (requiredApp == null) {
                continue;
            }
            mRequired.add(requiredApp);

            if (requiredApp.isAutoDeploy()) {
                mAutoDeployApps.add(requiredApp);
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }
        if (other == this) {
            return true;
        }
        if (!(other instanceof ViolationDetailsAppCompliance)) {
            return false;
        }
        final ViolationDetailsAppCompliance compliance = (ViolationDetailsAppCompliance) other;
        return mRequired.equals(compliance.mRequired)
                && mBlacklisted.equals(compliance.mBlacklisted);
    }

    public Set<RequiredApp> getAutoDeployApps() {
        return mAutoDeployApps;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mRequired, mBlacklisted);
    }

    /**
     * True when both serialized sets are empty; the auto-deploy set is not checked.
     */
    public boolean isEmpty() {
        return mBlacklisted.size() == 0 && mRequired.size() == 0;
    }

    /**
     * The set is stored by reference, so later changes to it by the caller are not reflected in
     * mAutoDeployApps until this is called again.
     */
    public void setRequiredApps(Set<RequiredApp> required) {
        // Replaces the set and rebuilds mAutoDeployApps from it.
        this.mRequired = required;
        mAutoDeployApps.clear();
        for (final RequiredApp requiredApp : required) {
            if (requiredApp.isAutoDeploy()) {
                mAutoDeployApps.add(requiredApp);
            }
        }
    }
}
