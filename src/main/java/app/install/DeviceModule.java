/*
 * Module methods behind the install factories: a device manager looked up as a system service, an
 * installer built from a reboot-capable provider and that manager, and an identity upcast to
 * DeviceStorageApi.
 */
package app.install;

import logging.Logger2;
import app.policy.DeviceStorageApi;
import app.policy.RebootCapable;
import app.policy.WifiHotspotController;

import android.content.Context;

import com.telrevel.android.sdk.device.ImwDeviceManager;

public class DeviceModule {
    ImwDeviceManager getDeviceManager(Context context) {
        try {
            // Any exception, including a failed cast, is logged and turned into a null result.
            return (ImwDeviceManager) context.getSystemService("sdk_DeviceManager");
        } catch (Exception e) {
            Logger2.error(e, "Can't get ImwDeviceManager");
            return null;
        }
    }

    Installer createInstaller(Context context, RebootCapable provider, ImwDeviceManager manager) {
        return new WifiHotspotController(provider, manager);
    }

    DeviceStorageApi toResult(Installer result) {
        return result;
    }
}
