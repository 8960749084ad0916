// Stand-in for the Samsung Knox SDK class PasswordPolicy: a plain device stand-in that keeps its settings and reboot requests in memory; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.devicesecurity;

import com.samsung.android.knox.license.LicenseGuard;

/**
 * Biometric types are bit flags (the caller passes 1, 2 and 4); each bit keeps its own setting.
 * A reboot request is recorded, not carried out.
 */
public class PasswordPolicy {

    private int disabledBiometrics;
    private int rebootRequests;
    private String lastRebootReason;

    public synchronized boolean setBiometricAuthenticationEnabled(int biometrics, boolean enable) {
        LicenseGuard.check();
        if (enable) {
            disabledBiometrics &= ~biometrics;
        } else {
            disabledBiometrics |= biometrics;
        }
        return true;
    }

    public synchronized void reboot(String reason) {
        LicenseGuard.check();
        rebootRequests++;
        lastRebootReason = reason;
    }
}
