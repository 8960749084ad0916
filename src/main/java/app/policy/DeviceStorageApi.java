package app.policy;

import com.misalia.relution.model.policies.WifiConfiguration;

import app.action3.EthernetConfig;
import app.action3.HotspotConfig;

import java.io.File;

/**
 * Suspend-style API: each method taking kotlin.coroutines.Continuation returns Object, which is either the result or a
 * suspension marker from the continuation machinery.
 */
public interface DeviceStorageApi extends Clock {
    /**
     * Synchronous checks, unlike the continuation-based operations below.
     */
    boolean isValidSignature(byte[] data);

    Object clearCache(kotlin.coroutines.Continuation continuation);

    Object refreshToken(kotlin.coroutines.Continuation continuation);

    Object syncPending(kotlin.coroutines.Continuation continuation);

    Object uploadFile(File file, String name, kotlin.coroutines.Continuation continuation);

    boolean verifySignature(byte[] data);

    Object saveProfile(EthernetConfig ethernetConfig, kotlin.coroutines.Continuation continuation);

    Object saveConfig(HotspotConfig hotspotConfig, kotlin.coroutines.Continuation continuation);

    Object flushQueue(kotlin.coroutines.Continuation continuation);

    Object resetState(kotlin.coroutines.Continuation continuation);

    Object removeEntry(String name, kotlin.coroutines.Continuation continuation);

    Object loadDeviceInfo(kotlin.coroutines.Continuation continuation);

    Object loadSettings(kotlin.coroutines.Continuation continuation);

    Object saveWifiConfiguration(WifiConfiguration wifiConfiguration, kotlin.coroutines.Continuation continuation);

    Object setEnabled(boolean enabled, kotlin.coroutines.Continuation continuation);

    Object updateWifiConfiguration(WifiConfiguration wifiConfiguration, kotlin.coroutines.Continuation continuation);
}
