// Stand-in for the Samsung Knox SDK device inventory (reached through EnterpriseDeviceManager.getDeviceInventory()): a plain device stand-in without an SD card; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.deviceinventory;

import com.samsung.android.knox.license.LicenseGuard;

public class DeviceInventory {

    /**
     * The stand-in device has no SD card, which this call reports as -1.
     */
    public long getTotalCapacityExternal() {
        LicenseGuard.check();
        return -1L;
    }
}
