// Stand-in for the Samsung Knox SDK class WifiPolicy: a plain device stand-in that keeps the Wi-Fi profiles, SSID lists and settings in memory; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.net.wifi;

import com.samsung.android.knox.license.LicenseGuard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The SSID black- and whitelists belong to the admin package the policy was made for; "*" on the
 * blacklist stands for every SSID not on the whitelist.
 */
public class WifiPolicy {

    // Security levels, weakest first; 0 (open) requires nothing.
    public static final int SECURITY_LEVEL_OPEN = 0;
    public static final int SECURITY_LEVEL_WEP = 1;
    public static final int SECURITY_LEVEL_WPA = 2;
    public static final int SECURITY_LEVEL_EAP_LEAP = 3;
    public static final int SECURITY_LEVEL_EAP_PEAP = 4;
    public static final int SECURITY_LEVEL_EAP_FAST = 5;
    public static final int SECURITY_LEVEL_EAP_TTLS = 6;
    public static final int SECURITY_LEVEL_EAP_TLS = 7;

    private final String adminPackageName;
    private final Map<String, WifiAdminProfile> profiles = new LinkedHashMap<>();
    private final Set<String> blackList = new LinkedHashSet<>();
    private final Set<String> whiteList = new LinkedHashSet<>();
    private boolean ssidRestrictionActive;

    private boolean allowUserPolicyChanges = true;
    private boolean allowUserProfiles = true;
    private boolean automaticConnectionToWifi = true;
    private int minimumRequiredSecurity = SECURITY_LEVEL_OPEN;
    private boolean openWifiApAllowed = true;
    private boolean passwordHidden;
    private boolean promptCredentialsEnabled = true;
    private boolean wifiApSettingUserModificationAllowed = true;
    private boolean wifiStateChangeAllowed = true;

    public WifiPolicy(String adminPackageName) {
        this.adminPackageName = adminPackageName;
    }

    /**
     * Adds the profile, or replaces the one with the same SSID.
     */
    public synchronized boolean setWifiProfile(WifiAdminProfile profile) {
        LicenseGuard.check();
        if (profile.ssid == null) {
            return false;
        }
        profiles.put(profile.ssid, profile);
        return true;
    }

    /**
     * The profile stored for the SSID, or null.
     */
    public synchronized WifiAdminProfile getWifiProfile(String ssid) {
        LicenseGuard.check();
        return profiles.get(ssid);
    }

    public synchronized boolean removeNetworkConfiguration(String ssid) {
        LicenseGuard.check();
        return profiles.remove(ssid) != null;
    }

    public synchronized boolean activateWifiSsidRestriction(boolean activate) {
        LicenseGuard.check();
        ssidRestrictionActive = activate;
        return true;
    }

    public synchronized boolean isWifiSsidRestrictionActive() {
        LicenseGuard.check();
        return ssidRestrictionActive;
    }

    public synchronized boolean addWifiSsidsToBlackList(List<String> ssids) {
        LicenseGuard.check();
        blackList.addAll(ssids);
        return true;
    }

    public synchronized boolean removeWifiSsidsFromBlackList(List<String> ssids) {
        LicenseGuard.check();
        blackList.removeAll(ssids);
        return true;
    }

    public synchronized boolean clearWifiSsidsFromBlackList() {
        LicenseGuard.check();
        blackList.clear();
        return true;
    }

    public synchronized List<WifiControlInfo> getWifiSsidsFromBlackLists() {
        LicenseGuard.check();
        return toControlInfos(blackList);
    }

    public synchronized boolean addWifiSsidsToWhiteList(List<String> ssids) {
        LicenseGuard.check();
        whiteList.addAll(ssids);
        return true;
    }

    /**
     * With defaultBlackList set, "*" also goes on the blacklist, so only whitelisted SSIDs remain
     * allowed.
     */
    public synchronized boolean addWifiSsidsToWhiteList(List<String> ssids, boolean defaultBlackList) {
        LicenseGuard.check();
        whiteList.addAll(ssids);
        if (defaultBlackList) {
            blackList.add("*");
        }
        return true;
    }

    public synchronized boolean removeWifiSsidsFromWhiteList(List<String> ssids) {
        LicenseGuard.check();
        whiteList.removeAll(ssids);
        return true;
    }

    public synchronized boolean clearWifiSsidsFromWhiteList() {
        LicenseGuard.check();
        whiteList.clear();
        return true;
    }

    public synchronized List<WifiControlInfo> getWifiSsidsFromWhiteLists() {
        LicenseGuard.check();
        return toControlInfos(whiteList);
    }

    /**
     * One entry for this policy's admin package, or an empty list when the SSID list is empty.
     */
    private List<WifiControlInfo> toControlInfos(Set<String> ssids) {
        if (ssids.isEmpty()) {
            return Collections.emptyList();
        }
        WifiControlInfo info = new WifiControlInfo();
        info.adminPackageName = adminPackageName;
        info.entries = new ArrayList<>(ssids);
        List<WifiControlInfo> result = new ArrayList<>();
        result.add(info);
        return result;
    }

    public boolean setAllowUserPolicyChanges(boolean allow) {
        LicenseGuard.check();
        allowUserPolicyChanges = allow;
        return true;
    }

    public boolean getAllowUserPolicyChanges() {
        LicenseGuard.check();
        return allowUserPolicyChanges;
    }

    public boolean setAllowUserProfiles(boolean allow) {
        LicenseGuard.check();
        allowUserProfiles = allow;
        return true;
    }

    public boolean getAllowUserProfiles(boolean showMessage) {
        LicenseGuard.check();
        return allowUserProfiles;
    }

    public boolean setAutomaticConnectionToWifi(boolean enable) {
        LicenseGuard.check();
        automaticConnectionToWifi = enable;
        return true;
    }

    public boolean getAutomaticConnectionToWifi() {
        LicenseGuard.check();
        return automaticConnectionToWifi;
    }

    public boolean setMinimumRequiredSecurity(int securityLevel) {
        LicenseGuard.check();
        minimumRequiredSecurity = securityLevel;
        return true;
    }

    public int getMinimumRequiredSecurity() {
        LicenseGuard.check();
        return minimumRequiredSecurity;
    }

    public boolean allowOpenWifiAp(boolean allow) {
        LicenseGuard.check();
        openWifiApAllowed = allow;
        return true;
    }

    public boolean isOpenWifiApAllowed() {
        LicenseGuard.check();
        return openWifiApAllowed;
    }

    public boolean setPasswordHidden(boolean hide) {
        LicenseGuard.check();
        passwordHidden = hide;
        return true;
    }

    public boolean getPasswordHidden() {
        LicenseGuard.check();
        return passwordHidden;
    }

    public boolean setPromptCredentialsEnabled(boolean enable) {
        LicenseGuard.check();
        promptCredentialsEnabled = enable;
        return true;
    }

    public boolean getPromptCredentialsEnabled() {
        LicenseGuard.check();
        return promptCredentialsEnabled;
    }

    public boolean allowWifiApSettingUserModification(boolean allow) {
        LicenseGuard.check();
        wifiApSettingUserModificationAllowed = allow;
        return true;
    }

    public boolean isWifiApSettingUserModificationAllowed() {
        LicenseGuard.check();
        return wifiApSettingUserModificationAllowed;
    }

    public boolean setWifiStateChangeAllowed(boolean allow) {
        LicenseGuard.check();
        wifiStateChangeAllowed = allow;
        return true;
    }

    public boolean isWifiStateChangeAllowed() {
        LicenseGuard.check();
        return wifiStateChangeAllowed;
    }
}
