// Stand-in for the Samsung Knox SDK class DeviceSecurityPolicy: a plain device stand-in that keeps the encryption settings in memory.
package com.samsung.android.knox.devicesecurity;

import android.content.ComponentName;

/**
 * Requiring encryption is taken to encrypt at once, so isExternalStorageEncrypted answers the last
 * external storage setting.
 */
public class DeviceSecurityPolicy {

    private boolean deviceEncryptionRequired;
    private boolean storageCardEncryptionRequired;
    private volatile boolean externalStorageEncrypted;

    public void setRequireDeviceEncryption(ComponentName admin, boolean require) {
        deviceEncryptionRequired = require;
    }

    public void setRequireStorageCardEncryption(ComponentName admin, boolean require) {
        storageCardEncryptionRequired = require;
    }

    public boolean setExternalStorageEncryption(boolean encrypt) {
        externalStorageEncrypted = encrypt;
        return true;
    }

    public boolean isExternalStorageEncrypted() {
        return externalStorageEncrypted;
    }
}
