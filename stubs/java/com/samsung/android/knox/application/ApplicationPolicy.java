// Stand-in for the Samsung Knox SDK class ApplicationPolicy: a plain device stand-in that keeps the app lists and settings in memory; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.application;

import com.samsung.android.knox.license.LicenseGuard;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Past the licence check, install, update and uninstall requests are accepted and recorded; the
 * stand-in device does not run a package installer of its own.
 */
public class ApplicationPolicy {

    private final List<String> installedArchives = new ArrayList<>();
    private final List<String> updatedArchives = new ArrayList<>();
    private final List<String> uninstalledPackages = new ArrayList<>();
    private final Set<String> blackList = new HashSet<>();
    private final Set<String> disabledApplications = new HashSet<>();
    private final Set<String> uninstallationDisabled = new HashSet<>();
    private final Set<String> forceStopBlackList = new HashSet<>();

    private boolean androidBrowserEnabled = true;
    private boolean androidMarketEnabled = true;
    private boolean voiceDialerEnabled = true;
    private boolean youTubeEnabled = true;

    public synchronized boolean installApplication(String apkFilePath, boolean installOnSdCard) {
        LicenseGuard.check();
        installedArchives.add(apkFilePath);
        return true;
    }

    public synchronized boolean updateApplication(String apkFilePath) {
        LicenseGuard.check();
        updatedArchives.add(apkFilePath);
        return true;
    }

    public synchronized boolean uninstallApplication(String packageName, boolean keepData) {
        LicenseGuard.check();
        uninstalledPackages.add(packageName);
        return true;
    }

    public synchronized boolean addAppPackageNameToBlackList(String packageName) {
        LicenseGuard.check();
        blackList.add(packageName);
        return true;
    }

    public synchronized boolean removeAppPackageNameFromBlackList(String packageName) {
        LicenseGuard.check();
        blackList.remove(packageName);
        return true;
    }

    public synchronized boolean setDisableApplication(String packageName) {
        LicenseGuard.check();
        disabledApplications.add(packageName);
        return true;
    }

    public synchronized boolean setEnableApplication(String packageName) {
        LicenseGuard.check();
        disabledApplications.remove(packageName);
        return true;
    }

    public synchronized void setApplicationUninstallationDisabled(String packageName) {
        LicenseGuard.check();
        uninstallationDisabled.add(packageName);
    }

    public synchronized void setApplicationUninstallationEnabled(String packageName) {
        LicenseGuard.check();
        uninstallationDisabled.remove(packageName);
    }

    public synchronized boolean getApplicationUninstallationEnabled(String packageName) {
        LicenseGuard.check();
        return !uninstallationDisabled.contains(packageName);
    }

    public synchronized boolean addPackagesToForceStopBlackList(List<String> packageNames) {
        LicenseGuard.check();
        forceStopBlackList.addAll(packageNames);
        return true;
    }

    public synchronized boolean removePackagesFromForceStopBlackList(List<String> packageNames) {
        LicenseGuard.check();
        forceStopBlackList.removeAll(packageNames);
        return true;
    }

    public void enableAndroidBrowser() {
        LicenseGuard.check();
        androidBrowserEnabled = true;
    }

    public void disableAndroidBrowser() {
        LicenseGuard.check();
        androidBrowserEnabled = false;
    }

    public void enableAndroidMarket() {
        LicenseGuard.check();
        androidMarketEnabled = true;
    }

    public void disableAndroidMarket() {
        LicenseGuard.check();
        androidMarketEnabled = false;
    }

    public void enableVoiceDialer() {
        LicenseGuard.check();
        voiceDialerEnabled = true;
    }

    public void disableVoiceDialer() {
        LicenseGuard.check();
        voiceDialerEnabled = false;
    }

    public void enableYouTube() {
        LicenseGuard.check();
        youTubeEnabled = true;
    }

    public void disableYouTube() {
        LicenseGuard.check();
        youTubeEnabled = false;
    }
}
