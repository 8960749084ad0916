/*
 * Holds the app compliance policy as mapped by Gson: flags for disabling apps, uninstalling
 * forbidden apps and limiting internet access by network, plus the sets of listed and required
 * apps. Setters for the blacklist flag and both sets let callers adjust an instance after
 * deserialization.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.mdm.ListedApp;
import com.misalia.relution.model.entities.mdm.RequiredApp;

import java.util.Collections;
import java.util.Set;

/**
 * Contains the <b>policy configuration details</b> for ensuring the compliance of app installation or uninstallation.
 */
public class AppComplianceConfiguration extends BaseConfigurationDetails {
    @SerializedName("allowOnWiFi")
    @Expose
    private boolean mIsAllowedOnWiFi;

    /**
     * Tells whether mListedApps is read as a blacklist; note that the set's JSON key is
     * "whitelistedApps" either way.
     */
    @SerializedName("isBlacklist")
    @Expose
    private boolean mIsBlacklist;

    @SerializedName("disableAll")
    @Expose
    private boolean mIsDisableApps;

    @SerializedName("disableSystemApps")
    @Expose
    private boolean mIsDisableSystemApps;

    @SerializedName("restrictToRoaming")
    @Expose
    private boolean mIsRestrictedToRoaming;

    @SerializedName("revokeInternetPermissionAll")
    @Expose
    private boolean mIsRevokeInternetPermissionAll;

    @SerializedName("uninstallForbiddenApps")
    @Expose
    private boolean mIsUninstallApps;

    /**
     * Defaults to an immutable empty set, so an instance without this key reports no listed apps;
     * callers must replace the set through the setter rather than add to it.
     */
    @SerializedName("whitelistedApps")
    @Expose
    private Set<ListedApp> mListedApps = Collections.emptySet();

    @SerializedName("requiredApps")
    @Expose
    private Set<RequiredApp> mRequiredApps = Collections.emptySet();

    /**
     * Passes the app compliance name resource to the base details.
     */
    public AppComplianceConfiguration() {
        super(ResourceIds.config_name_app_compliance);
    }

    public Set<ListedApp> getListedApps() {
        return mListedApps;
    }

    public Set<RequiredApp> getRequiredApps() {
        return mRequiredApps;
    }

    public boolean isAllowedOnWiFi() {
        return mIsAllowedOnWiFi;
    }

    public boolean isBlacklist() {
        return mIsBlacklist;
    }

    public boolean isDisableApps() {
        return mIsDisableApps;
    }

    public boolean isDisableSystemApps() {
        return mIsDisableSystemApps;
    }

    public boolean isRestrictedToRoaming() {
        return mIsRestrictedToRoaming;
    }

    public boolean isRevokeInternetPermissionAll() {
        return mIsRevokeInternetPermissionAll;
    }

    public boolean isUninstallApps() {
        return mIsUninstallApps;
    }

    public void setIsBlackList(final boolean isBlacklist) {
        mIsBlacklist = isBlacklist;
    }

    /**
     * Stores the given reference as it is, without copying it or checking for null; the same holds
     * for setRequiredApps.
     */
    public void setListedApps(final Set<ListedApp> listedApps) {
        mListedApps = listedApps;
    }

    public void setRequiredApps(final Set<RequiredApp> requiredApps) {
        mRequiredApps = requiredApps;
    }
}
