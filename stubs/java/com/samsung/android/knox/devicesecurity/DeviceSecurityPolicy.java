// Stand-in for the Samsung Knox SDK class DeviceSecurityPolicy: a plain device stand-in that keeps the encryption settings in memory; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.devicesecurity;

import android.content.ComponentName;

import com.samsung.android.knox.license.LicenseGuard;

/**
 * Requiring encryption is taken to encrypt at once, so isExternalStorageEncrypted answers the last
 * external storage setting.
 */
public class DeviceSecurityPolicy {

    private boolean deviceEncryptionRequired;
    private boolean storageCardEncryptionRequired;
    private volatile boolean externalStorageEncrypted;

    public void setRequireDeviceEncryption(ComponentName admin, boolean require) {
        LicenseGuard.check();
        deviceEncryptionRequired = require;
    }

    public void setRequireStorageCardEncryption(ComponentName admin, boolean require) {
        LicenseGuard.check();
        storageCardEncryptionRequired = require;
    }

    public boolean setExternalStorageEncryption(boolean encrypt) {
        LicenseGuard.check();
        externalStorageEncrypted = encrypt;
        return true;
    }

    public boolean isExternalStorageEncrypted() {
        LicenseGuard.check();
        return externalStorageEncrypted;
    }
}
