// Stand-in for the Samsung Knox SDK device inventory (reached through EnterpriseDeviceManager.getDeviceInventory()): a plain device stand-in without an SD card.
package com.samsung.android.knox.deviceinventory;

public class DeviceInventory {

    /**
     * The stand-in device has no SD card, which this call reports as -1.
     */
    public long getTotalCapacityExternal() {
        return -1L;
    }
}
