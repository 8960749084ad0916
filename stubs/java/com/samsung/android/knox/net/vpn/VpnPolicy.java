// Stand-in for the Samsung Knox SDK class VpnPolicy: a plain device stand-in that keeps the VPN profiles and settings in memory; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.net.vpn;

import com.samsung.android.knox.license.LicenseGuard;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Profiles are kept by name, in the order they were created.
 */
public class VpnPolicy {

    private final Map<String, VpnAdminProfile> profiles = new LinkedHashMap<>();
    private boolean onlySecureConnections;
    private boolean userAddProfilesAllowed = true;
    private boolean userChangeProfilesAllowed = true;
    private boolean userSetAlwaysOnAllowed = true;
    private String alwaysOnProfile;

    /**
     * The names of all profiles; an empty array when there are none.
     */
    public synchronized String[] getVpnList() {
        LicenseGuard.check();
        return profiles.keySet().toArray(new String[0]);
    }

    /**
     * False when the profile has no name or a profile of that name exists.
     */
    public synchronized boolean createProfile(VpnAdminProfile profile) {
        LicenseGuard.check();
        if (profile.profileName == null || profiles.containsKey(profile.profileName)) {
            return false;
        }
        profiles.put(profile.profileName, profile);
        return true;
    }

    public synchronized boolean deleteProfile(String profileName) {
        LicenseGuard.check();
        if (profiles.remove(profileName) == null) {
            return false;
        }
        if (profileName.equals(alwaysOnProfile)) {
            alwaysOnProfile = null;
        }
        return true;
    }

    public boolean allowOnlySecureConnections(boolean enable) {
        LicenseGuard.check();
        onlySecureConnections = enable;
        return true;
    }

    public boolean allowUserAddProfiles(boolean allow) {
        LicenseGuard.check();
        userAddProfilesAllowed = allow;
        return true;
    }

    public boolean allowUserChangeProfiles(boolean allow) {
        LicenseGuard.check();
        userChangeProfilesAllowed = allow;
        return true;
    }

    public boolean allowUserSetAlwaysOn(boolean allow) {
        LicenseGuard.check();
        userSetAlwaysOnAllowed = allow;
        return true;
    }

    /**
     * Null clears the always-on profile.
     */
    public synchronized boolean setAlwaysOnProfile(String profileName) {
        LicenseGuard.check();
        alwaysOnProfile = profileName;
        return true;
    }
}
