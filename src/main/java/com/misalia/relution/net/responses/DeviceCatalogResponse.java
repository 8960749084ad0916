package com.misalia.relution.net.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server the device catalog assigns to a device, looked up by its serial number.
 */
public class DeviceCatalogResponse {

    @Expose
    @SerializedName("serverUrl")
    private String serverUrl;

    public String getServerUrl() {
        return serverUrl;
    }
}
