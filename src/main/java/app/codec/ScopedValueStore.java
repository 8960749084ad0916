/*
 * Stores per-key values, each registered under a server version, and for a given server returns
 * the value of the highest registered version that server supports, else a path joined from the
 * fallback parts.
 */
package app.codec;

import app.mdm.policy.ServerVersion;

import util.UrlUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ScopedValueStore {
    private final Map entries = new HashMap<>();

    // Picks the value registered for the highest version the server supports
    public String getEndpoint(ServerVersion serverVersion, String key, String... fallbackParts) {
        Map valueMap = (Map) this.entries.get(key);
        if (valueMap == null) {
            return UrlUtils.joinPath(fallbackParts);
        }
        // Tracks the best version taken so far; e.g. with 5.0 registered as "a" and 5.3 as "b", a
        // 5.2 server accepts only 5.0 and gets "a", while a 4.0 server accepts none and gets the
        // fallback.
        String verStr = "0";
        String result = UrlUtils.joinPath(fallbackParts);
        for (Map.Entry it : (Set<Map.Entry>) valueMap.entrySet()) {
            ServerVersion version2 = (ServerVersion) it.getKey();
            String verStr2 = version2.getVersionName();
            if (serverVersion.isAtLeast(verStr2)) {
                if (version2.isAtLeast(verStr)) {
                    result = (String) it.getValue();
                    verStr = verStr2;
                }
            }
        }
        return result;
    }

    /**
     * Parts are joined into one path at registration; the per-key version map is created on first
     * use.
     */
    public void register(String key, ServerVersion version, String... parts) {
        ((Map) this.entries.computeIfAbsent(
                key, obj -> ScopedValueStore.newEntryMap((String) obj)))
                .put(version, UrlUtils.joinPath(parts));
    }

    private static Map newEntryMap(String s) {
        return new HashMap();
    }
}
