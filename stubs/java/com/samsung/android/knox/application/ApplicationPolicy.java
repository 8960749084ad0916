// Stand-in for the Samsung Knox SDK class ApplicationPolicy: a plain device stand-in that keeps the app lists and settings in memory.
package com.samsung.android.knox.application;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Install, update and uninstall requests are accepted and recorded; the stand-in device does not
 * run a package installer of its own.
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
        installedArchives.add(apkFilePath);
        return true;
    }

    public synchronized boolean updateApplication(String apkFilePath) {
        updatedArchives.add(apkFilePath);
        return true;
    }

    public synchronized boolean uninstallApplication(String packageName, boolean keepData) {
        uninstalledPackages.add(packageName);
        return true;
    }

    public synchronized boolean addAppPackageNameToBlackList(String packageName) {
        blackList.add(packageName);
        return true;
    }

    public synchronized boolean removeAppPackageNameFromBlackList(String packageName) {
        blackList.remove(packageName);
        return true;
    }

    public synchronized boolean setDisableApplication(String packageName) {
        disabledApplications.add(packageName);
        return true;
    }

    public synchronized boolean setEnableApplication(String packageName) {
        disabledApplications.remove(packageName);
        return true;
    }

    public synchronized void setApplicationUninstallationDisabled(String packageName) {
        uninstallationDisabled.add(packageName);
    }

    public synchronized void setApplicationUninstallationEnabled(String packageName) {
        uninstallationDisabled.remove(packageName);
    }

    public synchronized boolean getApplicationUninstallationEnabled(String packageName) {
        return !uninstallationDisabled.contains(packageName);
    }

    public synchronized boolean addPackagesToForceStopBlackList(List<String> packageNames) {
        forceStopBlackList.addAll(packageNames);
        return true;
    }

    public synchronized boolean removePackagesFromForceStopBlackList(List<String> packageNames) {
        forceStopBlackList.removeAll(packageNames);
        return true;
    }

    public void enableAndroidBrowser() {
        androidBrowserEnabled = true;
    }

    public void disableAndroidBrowser() {
        androidBrowserEnabled = false;
    }

    public void enableAndroidMarket() {
        androidMarketEnabled = true;
    }

    public void disableAndroidMarket() {
        androidMarketEnabled = false;
    }

    public void enableVoiceDialer() {
        voiceDialerEnabled = true;
    }

    public void disableVoiceDialer() {
        voiceDialerEnabled = false;
    }

    public void enableYouTube() {
        youTubeEnabled = true;
    }

    public void disableYouTube() {
        youTubeEnabled = false;
    }
}
