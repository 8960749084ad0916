/*
 * Sets the device name through the ImwDeviceManager system service, and reports success only when
 * the service exists and the write call returns true.
 */
package com.misalia.relution.model.actions;

import android.annotation.SuppressLint;

import com.telrevel.android.sdk.device.ImwDeviceManager;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.mdm.ActionModel;

import logging.Logger2;

public class HeinekingmediaDeviceNameAction extends Action<DeviceNameActionDetails> {

    private ImwDeviceManager mImwDeviceManager;

    @Override
    protected ActionResult execute(final DeviceNameActionDetails details) {

        // With no manager, the write is skipped and success stays false.
        boolean success = (getDeviceManager() != null) ? getDeviceManager().writeCmdStrToTVOS(30, details.getDeviceName()) : false;
        if (success) {
            return ActionResult.success("The device name \"%s\" has been set.", details.getDeviceName());
        }
        return ActionResult.failure(500, "Unable to set deviceName");
    }

    public HeinekingmediaDeviceNameAction(
            final ActionModel action, final DeviceNameActionDetails arguments,
            final ActionCallback callback) {
        super(action, arguments, callback);
    }

    @SuppressLint("WrongConstant")
    private ImwDeviceManager getDeviceManager() {

        // The lookup is retried on each call until it returns a manager; a null result or a thrown
        // error is not cached.
        if (mImwDeviceManager == null) {
            try {
                mImwDeviceManager = (ImwDeviceManager) MdmApplication.getInstance().getSystemService("sdk_DeviceManager");
            } catch (Throwable throwable) {
                // Errors from the lookup or the cast are logged instead of thrown, so the caller
                // sees null.
                Logger2.error(throwable, "Can't get ImwDeviceManager");
            }
        }
        return mImwDeviceManager;
    }
}
