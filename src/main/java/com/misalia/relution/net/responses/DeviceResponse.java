/*
 * Device results response that also exposes the device key and key identifier taken from the
 * response headers.
 */
package com.misalia.relution.net.responses;

import com.misalia.relution.model.entities.mdm.DeviceModel;

import java.util.List;

public class DeviceResponse extends BaseResponseOfT<DeviceModel> {

    /**
     * Looked up without regard to case in BaseResponse's header map; null when the header is
     * absent.
     */
    public String getDeviceKey() {
        return getHeader("Relution-Device-Key");
    }

    public String getDeviceKeyIdentifier() {
        return getHeader("Relution-Device-Key-Identifier");
    }

    public List<DeviceModel> getDevices() {
        return getResults();
    }

}
