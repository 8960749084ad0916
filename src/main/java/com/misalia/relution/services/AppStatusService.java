/*
 * Answers key-value status queries for clients of a remote key-value service stub, reporting
 * enrollment, server and connectivity details. Every query rebuilds a fresh map from the stored
 * Session, the latest network-stats request and its response, the server version and the current
 * connectivity, so nothing is cached between calls. Registering for "connection_state" goes
 * through sendConnectionState instead, which may start a device-info send and report its outcome
 * later through ConnectionStateCallback. Any other key gets one immediate snapshot value.
 */
package com.misalia.relution.services;

import app.auth.SecurityStorage;
import app.codec.RelutionRequestFactory;
import app.dao.NetworkStatsDao;
import logging.Logger2;
import app.policy.DeviceEnrollmentManager;
import app.policy.NetworkManager;

import android.os.RemoteException;

import com.misalia.relution.model.entities.common.NetworkStatsEntry;
import com.misalia.relution.model.security.Session;
import com.misalia.threading.BackgroundTask;
import com.misalia.threading.TaskResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

class AppStatusService extends IKeyValueService.KeyValueServiceStub {

    private final NetworkStatsDao networkStats;
    /**
     * Used only to start the device-info send when an enrolled device is online.
     */
    private final DeviceEnrollmentManager executor;
    private final SecurityStorage securityConfig;
    private final NetworkManager connectivity;
    /**
     * Supplies only the server version name for the status map.
     */
    private final RelutionRequestFactory serverInfo;

    AppStatusService(NetworkStatsDao networkStats, DeviceEnrollmentManager executor,
            SecurityStorage securityConfig, NetworkManager connectivity, RelutionRequestFactory serverInfo) {
        super();
        this.networkStats = networkStats;
        this.executor = executor;
        this.securityConfig = securityConfig;
        this.connectivity = connectivity;
        this.serverInfo = serverInfo;
    }

    /**
     * Each call loads credentials and queries the stats DAO again. The request date, response date
     * and response code become -1 when no entry is found. connection_state here is only the
     * offline, flight-mode or online snapshot, never CONNECTED.
     */
    private Map buildStatusMap() {
        final Session session = securityConfig.loadCredentials();
        final NetworkStatsEntry latestRequest = networkStats.findLatestRequest();
        final NetworkStatsEntry latestResponse = networkStats.findResponseFor(latestRequest);
        final Map data = new HashMap<>();

        new KeyValueEntry("version_code", 300021371).putInto(data);
        new KeyValueEntry("version_name", "5.36.1").putInto(data);
        new KeyValueEntry("server_url", session.getServerUrl()).putInto(data);
        new KeyValueEntry("server_version", serverInfo.getServerVersion().getVersionName()).putInto(data);
        new KeyValueEntry("is_enrolled", session.hasEnrollment()).putInto(data);
        new KeyValueEntry("enrollment_uuid", session.getEnrollmentUuid()).putInto(data);
        new KeyValueEntry("device_uuid", session.getDeviceUuid()).putInto(data);
        new KeyValueEntry("user_uuid", session.getUserUuid()).putInto(data);
        new KeyValueEntry("last_request_date", getResponseTime(latestRequest)).putInto(data);
        new KeyValueEntry("last_response_date", getResponseTime(latestResponse)).putInto(data);
        new KeyValueEntry("last_response_code", getResponseCode(latestResponse)).putInto(data);
        new KeyValueEntry("connection_state", getConnectionState()).putInto(data);

        return data;
    }

    /**
     * Flight mode is checked only while disconnected, so flight mode switched on with a live
     * connection still yields ONLINE.
     */
    private String getConnectionState() {
        if (!connectivity.isConnected() && NetworkManager.isFlightModeEnabled()) {
            return "FLIGHT_MODE";
        }
        if (!connectivity.isConnected()) {
            return "OFFLINE";
        }
        return "ONLINE";
    }

    /**
     * Uses the same offline checks as getConnectionState, and an online device without an
     * enrollment gets ONLINE at once. An online enrolled device gets no immediate answer: a
     * device-info send is started, and the listener hears CONNECTED or the failure message once it
     * ends.
     */
    private void sendConnectionState(KeyValueCallback listener) throws RemoteException {
        final Session session = securityConfig.loadCredentials();

        if (!connectivity.isConnected() && NetworkManager.isFlightModeEnabled()) {
            listener.onEntryChanged(new KeyValueEntry("connection_state", "FLIGHT_MODE"));
            return;
        }
        if (!connectivity.isConnected()) {
            listener.onEntryChanged(new KeyValueEntry("connection_state", "OFFLINE"));
            return;
        }
        if (!session.hasEnrollment()) {
            listener.onEntryChanged(new KeyValueEntry("connection_state", "ONLINE"));
            return;
        }

        ConnectionStateCallback callbackWrapper = new ConnectionStateCallback(listener);
        executor.sendDeviceInfo(0, callbackWrapper);
    }

    /**
     * -1 marks that no matching stats entry was recorded.
     */
    private int getResponseCode(NetworkStatsEntry entry) {
        return entry != null ? entry.getStatusCode() : -1;
    }

    private long getResponseTime(NetworkStatsEntry entry) {
        return entry != null ? entry.getTime() : -1;
    }

    @Override
    public void registerCallback(String key, KeyValueCallback listener) {
        if (listener == null) {
            //cannot do anything else
            return;
        }
        try {
            // A null key makes this switch throw NullPointerException, which is not caught here;
            // only RemoteException from the listener is logged.
            switch (key) {
                case "connection_state":
                    sendConnectionState(listener);
                    break;
                default:
                    // An unknown key yields null from the map, so the listener is still called,
                    // with a null entry.
                    final Map data = buildStatusMap();
                    final KeyValueEntry entry = (KeyValueEntry) data.get(key);

                    listener.onEntryChanged(entry);
                    return;
            }

        } catch (RemoteException e) {
            Logger2.error(e);
        }

    }

    @Override
    public KeyValueEntry getEntry(String key) {
        // Returns null for any key that buildStatusMap does not fill.
        Map data = buildStatusMap();
        return (KeyValueEntry) data.get(key);
    }

    @Override
    public List getAllEntries() {
        final Map dataMap = buildStatusMap();
        // Values come from a HashMap, so the list has no defined order.
        final List data = new ArrayList<>(dataMap.values());
        return data;
    }

    @Override
    public String[] getKeys() {
        final Map dataMap = buildStatusMap();
        final Set keys = dataMap.keySet();
        // The presized String array lets toArray fill it and return String[], which the raw Set
        // otherwise would not give.
        return (String[]) keys.toArray(new String[keys.size()]);
    }

    /**
     * Reports the outcome of the device info request to the connected KeyValue service client
     * by means of the connection state key.
     */
    private final class ConnectionStateCallback implements BackgroundTask.TaskListener {

        private final KeyValueCallback listener;

        ConnectionStateCallback(KeyValueCallback listener) {
            super();
            this.listener = listener;
        }

        /**
         * In the shown code this is reached only through onSuccess.
         */
        public void onConnected(BackgroundTask task, Void result) {
            try {
                final KeyValueEntry entry = new KeyValueEntry("connection_state", "CONNECTED");
                listener.onEntryChanged(entry);
            } catch (RemoteException e) {
                Logger2.error(e);
            }
        }

        @Override
        public void onFailure(BackgroundTask task, TaskResult result) {
            try {
                final Throwable error = result.getError();
                // The failure's own message becomes the connection_state value, so clients see
                // free text rather than one of the fixed states.
                final KeyValueEntry entry = new KeyValueEntry("connection_state", error.getMessage());

                listener.onEntryChanged(entry);

            } catch (RemoteException e) {
                Logger2.error(e);
            }
        }

        @Override
        public void onSuccess(BackgroundTask task, Object result) {
            // Any successful outcome is reported to the listener as CONNECTED.
            this.onConnected(task, (Void) result);
        }
    }

}
