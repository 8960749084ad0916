package app.policy;

import com.misalia.relution.model.policies.WifiConfiguration;

import app.action3.EthernetConfig;
import app.action3.HotspotConfig;

import java.io.File;

/**
 * Suspend-style API: each method taking h3.d_2 returns Object, which is either the result or a
 * suspension marker from the continuation machinery.
 */
public interface DeviceStorageApi extends Clock {
    /**
     * Synchronous checks, unlike the continuation-based operations below.
     */
    boolean isValidSignature(byte[] data);

    Object clearCache(h3.d_2 continuation);

    Object refreshToken(h3.d_2 continuation);

    Object syncPending(h3.d_2 continuation);

    Object uploadFile(File file, String name, h3.d_2 continuation);

    boolean verifySignature(byte[] data);

    Object saveProfile(EthernetConfig ethernetConfig, h3.d_2 continuation);

    Object saveConfig(HotspotConfig hotspotConfig, h3.d_2 continuation);

    Object flushQueue(h3.d_2 continuation);

    Object resetState(h3.d_2 continuation);

    Object removeEntry(String name, h3.d_2 continuation);

    Object loadDeviceInfo(h3.d_2 continuation);

    Object loadSettings(h3.d_2 continuation);

    Object saveWifiConfiguration(WifiConfiguration wifiConfiguration, h3.d_2 continuation);

    Object setEnabled(boolean enabled, h3.d_2 continuation);

    Object updateWifiConfiguration(WifiConfiguration wifiConfiguration, h3.d_2 continuation);
}
