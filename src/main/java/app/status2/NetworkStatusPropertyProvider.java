/*
 * Builds the server and network status rows. Unlike the providers that extend
 * BasePropertyProvider, getProperties creates its own Properties. It loads the stored session and
 * adds server and API version rows from it. It then adds the data state, the statistics
 * permission, and the timing of the latest recorded request and its response from NetworkStatsDao.
 * The response and duration rows depend on whether a response was found.
 */
package app.status2;

import app.auth.SecurityStorage;
import app.dao.NetworkStatsDao;
import app.policy.NetworkManager;
import app.res.ResourceIds;
import util.DateFormatter;
import util.UrlUtils;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.misalia.relution.model.entities.common.NetworkStatsEntry;
import com.misalia.relution.model.entities.common.Properties;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.receiver.DataStateReceiver;

import java.util.List;

/**
 * Provides network stats properties
 */
public class NetworkStatusPropertyProvider implements NetworkStatusProvider {

    private final Context context;
    private final NetworkStatsDao dataUsageSource;
    private final SecurityStorage security;
    private final NetworkManager dataState;

    public NetworkStatusPropertyProvider(Context context,
                                         NetworkStatsDao dataUsageSource,
                                         SecurityStorage security,
                                         NetworkManager dataState) {
        this.context = context;
        this.dataUsageSource = dataUsageSource;
        this.security = security;
        this.dataState = dataState;
    }

    private void addSecurityProperties(Properties properties, Session session) {
        // Server / Version
        properties.addProperty(ResourceIds.labelServer, UrlUtils.format(session.getServerUrl()))
                .withTypeface(Typeface.DEFAULT_BOLD);

        // The session must carry an API version, since its version name is read directly.
        properties.addProperty(ResourceIds.labelApiVersion, session.getApiVersion().getVersionName());
    }

    private void addNetworkProperties(Properties properties) {
        properties.addProperty(ResourceIds.labelDataState, getDataStateTextId());
        properties.addProperty(ResourceIds.labelNetworkStatistics, getPermissionTextId())
                .withTypeface(Typeface.DEFAULT_BOLD);

        // Fetches the latest stored request, then the response matched to it; a missing entry
        // becomes a null row value through formatTimestamp.
        final NetworkStatsEntry firstEntry = dataUsageSource.findLatestRequest();
        final NetworkStatsEntry lastEntry = dataUsageSource.findResponseFor(firstEntry);

        final String requestTimestamp = formatTimestamp(firstEntry);
        properties.addProperty(ResourceIds.labelLastRequest, requestTimestamp);
        if (lastEntry != null) {
            final String responseTimestamp = formatTimestamp(lastEntry);
            // Example: a response at 10:15 with status 200 gives "10:15 (HTTP 200)", built from
            // the formatted timestamp and the entry's status code.
            properties.addProperty(ResourceIds.labelLastResponse, "%s (HTTP %d)", responseTimestamp, lastEntry.getStatusCode());
            properties.addTimeSpan(ResourceIds.labelDuration, lastEntry.getNetworkTime());
        } else {
            // The cast picks the String overload, so the row is still added with a null value, and
            // no duration row follows.
            properties.addProperty(ResourceIds.labelLastResponse, (String) null);
        }

    }

    /**
     * @return formatted timestamp or null if the argument is null
     */
    private String formatTimestamp(NetworkStatsEntry entry) {
        if (entry == null) {
            return null;
        }

        final long timestamp = entry.getTime();
        final boolean dateIsToday = DateFormatter.isToday(timestamp);
        // Chooses between two DateFormatter format values depending on whether the timestamp falls
        // on the current day.
        final int format = dateIsToday ? 286326792 : 286326789;

        return DateFormatter.format(timestamp, format);
    }

    private int getDataStateTextId() {
        // Roaming while roaming is disallowed takes precedence over the data connection state.
        if (!dataState.isRoamingAllowed() && NetworkManager.isRoaming()) {
            return ResourceIds.dataRoaming;
        }

        // Maps the five TelephonyManager data states to text ids; any other value yields
        // dataUnknown.
        switch (DataStateReceiver.getDeviceState()) {
        case TelephonyManager.DATA_DISCONNECTED:
            return ResourceIds.dataDisconnected;
        case TelephonyManager.DATA_CONNECTING:
            return ResourceIds.dataConnecting;
        case TelephonyManager.DATA_CONNECTED:
            return ResourceIds.dataConnected;
        case TelephonyManager.DATA_SUSPENDED:
            return ResourceIds.dataSuspended;
        case TelephonyManager.DATA_DISCONNECTING:
            return ResourceIds.dataDisconnecting;
        default:
            return ResourceIds.dataUnknown;
        }
    }

    private int getPermissionTextId() {
        // From TIRAMISU on, a missing permission is reported before the statistics flag is
        // checked; older API levels go straight to enabled or disabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (!NetworkManager.hasPermission(context))
                return ResourceIds.permissionMissing;
        }

        if (!NetworkManager.isStatisticsEnabled()) {
            return ResourceIds.disabled;
        } else {
            return ResourceIds.enabled;
        }
    }

    @Override
    public List getProperties() {
        Properties properties = new Properties(context);
        // Credentials are loaded on every call, so the server rows reflect the currently stored
        // session.
        Session session = security.loadCredentials();
        addSecurityProperties(properties, session);
        addNetworkProperties(properties);
        return properties.asList();
    }
}
