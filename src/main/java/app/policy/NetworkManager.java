package app.policy;

import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Process;
import android.provider.Settings;

import app.sse.PlayServicesChecker;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.R;

import java.util.List;
import java.util.Objects;

/**
 * The device's network state (connection, Wi-Fi, cellular, roaming) and the Wi-Fi networks
 * configured through the WifiManager (before Android 10).
 */
public class NetworkManager {

    private static final String PREFS_STATISTICS_ENABLED = "prefs_network_statistics_enabled";

    private static NetworkManager instance;

    private final PackageManager packageManager;
    private final ConnectivityManager connectivityManager;
    private final WifiManager wifiManager;

    public NetworkManager(PackageManager packageManager, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        this.packageManager = packageManager;
        this.connectivityManager = connectivityManager;
        this.wifiManager = wifiManager;
    }

    /**
     * @return the manager of the application's context
     */
    public static synchronized NetworkManager getInstance() {
        if (instance == null) {
            Context context = MdmApplication.getInstance();
            instance = new NetworkManager(context.getPackageManager(),
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE),
                    (WifiManager) context.getSystemService(Context.WIFI_SERVICE));
        }
        return instance;
    }

    // region connection

    private static NetworkInfo getActiveNetworkInfo(ConnectivityManager connectivityManager) {
        return connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
    }

    private NetworkInfo getActiveNetworkInfo() {
        return getActiveNetworkInfo(connectivityManager);
    }

    /**
     * @return whether a network connection is up
     */
    public boolean isConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return whether the server can be reached: a network connection is up
     */
    public boolean isOnline() {
        return isConnected();
    }

    public boolean isNetworkAvailable() {
        return isConnected();
    }

    /**
     * @return whether the active connection is a Wi-Fi connection
     */
    public boolean isWifi() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * @return whether the active connection is a mobile data connection
     */
    public boolean isMobile() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /**
     * @return whether the device has a cellular radio
     */
    public boolean isCellularAvailable() {
        return packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    }

    /**
     * @return whether the user allows data roaming
     */
    public boolean isRoamingAllowed() {
        return Settings.Global.getInt(getContentResolver(), Settings.Global.DATA_ROAMING, 0) == 1;
    }

    /**
     * @return whether Google Play Protect (the package verifier) is on
     */
    public boolean isPlayProtectEnabled() {
        return Settings.Global.getInt(getContentResolver(), "package_verifier_enable", 1) == 1;
    }

    /**
     * @return the icon shown while the device is offline
     */
    public int getOfflineIconRes() {
        return R.drawable.ic_offline;
    }

    private static ContentResolver getContentResolver() {
        return MdmApplication.getInstance().getContentResolver();
    }

    // endregion

    // region static state

    private static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * @return whether the active connection of the given type (ConnectivityManager.TYPE_*) is up
     */
    public static boolean isConnected(Context context, int type) {
        NetworkInfo info = getActiveNetworkInfo(getConnectivityManager(context));
        return info != null && info.isConnected() && info.getType() == type;
    }

    public static boolean isRoaming(Context context) {
        NetworkInfo info = getActiveNetworkInfo(getConnectivityManager(context));
        return info != null && info.isRoaming();
    }

    public static boolean isRoaming() {
        return isRoaming(MdmApplication.getInstance());
    }

    public static boolean isFlightModeEnabled() {
        return Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
    }

    /**
     * @return whether the device is switched to offline (flight mode)
     */
    public static boolean isOfflineMode() {
        return isFlightModeEnabled();
    }

    /**
     * @return whether the app's background data is restricted (Data Saver)
     */
    public static boolean isNetworkRestricted() {
        ConnectivityManager manager = getConnectivityManager(MdmApplication.getInstance());
        return manager != null
                && manager.getRestrictBackgroundStatus() == ConnectivityManager.RESTRICT_BACKGROUND_STATUS_ENABLED;
    }

    /**
     * @return whether the app may read the device's network statistics (usage access)
     */
    public static boolean hasPermission(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }

    /**
     * @return whether the network statistics are recorded (a setting, on by default)
     */
    public static boolean isStatisticsEnabled() {
        return MdmApplication.getPreferences().getBoolean(PREFS_STATISTICS_ENABLED, true);
    }

    public static boolean isPlayServicesAvailable() {
        return new PlayServicesChecker(MdmApplication.getInstance()).isPlayServicesAvailable();
    }

    // endregion

    // region Wi-Fi

    public boolean isWifiEnabled() {
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    public boolean setWifiEnabled(boolean enabled) {
        return wifiManager.setWifiEnabled(enabled);
    }

    /**
     * Adds the network, or updates it if it has a network id, and enables it.
     *
     * @return the network id, -1 on failure
     */
    public int addOrUpdateNetwork(WifiConfiguration configuration) {
        int networkId = configuration.networkId == -1
                ? wifiManager.addNetwork(configuration)
                : wifiManager.updateNetwork(configuration);
        if (networkId != -1) {
            wifiManager.enableNetwork(networkId, false);
        }
        return networkId;
    }

    /**
     * @param ssid the network name, without quotes
     * @return the configured network of that name, null if there is none
     */
    public WifiConfiguration findConfiguration(String ssid) {
        List<WifiConfiguration> networks = wifiManager.getConfiguredNetworks();
        if (networks == null) {
            return null;
        }
        String quoted = "\"" + ssid + "\"";
        for (WifiConfiguration network : networks) {
            if (Objects.equals(network.SSID, quoted) || Objects.equals(network.SSID, ssid)) {
                return network;
            }
        }
        return null;
    }

    public WifiConfiguration getConfiguredNetwork(String ssid) {
        return findConfiguration(ssid);
    }

    public boolean removeNetwork(WifiConfiguration configuration) {
        return wifiManager.removeNetwork(configuration.networkId);
    }

    // endregion
}
