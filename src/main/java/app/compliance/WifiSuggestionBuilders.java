package app.compliance;

import android.net.wifi.WifiNetworkSuggestion;

/**
 * Creates builders for Wi-Fi network suggestions.
 */
public abstract class WifiSuggestionBuilders {

    /**
     * Each call returns a new builder, so callers never share a builder's state.
     */
    public static WifiNetworkSuggestion.Builder builder() {
        return new WifiNetworkSuggestion.Builder();
    }
}
