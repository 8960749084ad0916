/*
 * Takes a snapshot of the device's configured Wi-Fi networks as serializable records of SSID,
 * priority and status. create gets WifiManager from the application context and returns an empty
 * list when the manager or its network list is null. It skips null entries and builds one record
 * per remaining configuration. The private constructor maps each configuration's status code to a
 * text label.
 */
package com.misalia.relution.model.entities.mdm;

import app.util.Fallbacks;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class WirelessInfo {

    @Expose @SerializedName("ssid") private final String ssid;
    @Expose @SerializedName("priority") private final int priority;
    @Expose @SerializedName("status") private final String status;


    private WirelessInfo(WifiConfiguration config) {
        // The SSID passes through Fallbacks.orDefault, with "<unknown>" as the fallback.
        this.ssid = (String) Fallbacks.orDefault(config.SSID, "<unknown>");
        this.priority = config.priority;
        this.status = getWiFiState(config);
    }


    public static List<WirelessInfo> create() {
        final Context context = MdmApplication.getInstance().getApplicationContext();
        final WifiManager manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (manager == null) return Collections.emptyList();
        final List<WifiConfiguration> configs = manager.getConfiguredNetworks();
        if (configs == null) return Collections.emptyList();
        // Sized to the configuration count. Null entries are skipped, so the list can end up
        // shorter.
        final List<WirelessInfo> infoList = new ArrayList<>(configs.size());
        for (WifiConfiguration config : configs) {
            if (config != null) infoList.add(new WirelessInfo(config));
        }
        return infoList;
    }

    private static String getWiFiState(WifiConfiguration config) {
        // CURRENT and ENABLED both map to "ENABLED". Any code other than these and DISABLED maps
        // to "UNKNOWN".
        switch (config.status) {
            case WifiConfiguration.Status.CURRENT:
            case WifiConfiguration.Status.ENABLED: return "ENABLED";
            case WifiConfiguration.Status.DISABLED: return "DISABLED";
            default: return "UNKNOWN";
        }
    }
}
