package com.misalia.relution.model.actions;

import app.policy.DeviceEnrollmentManager;
import app.policy.LocationTracker;
import app.policy.SettingsStore;

import app.action3.ValueCallback;

import app.auth.SecurityStorage;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import app.codec.RelutionRequestFactory;

import com.android.volley.VolleyError;
import com.android.volley.RequestQueue;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.Settings;
import com.misalia.relution.model.entities.mdm.ActionModel;
import com.misalia.relution.model.entities.mdm.DeviceModel;
import com.misalia.relution.model.security.Session;
import com.misalia.relution.net.responses.DeviceResponse;
import com.misalia.relution.ui.activities.PermissionActivity;
import com.misalia.relution.util.Notifications;
import com.samsung.android.knox.EnterpriseDeviceManager;

import app.request.RelutionRequest;

import java.net.HttpURLConnection;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import app.packages.PermissionRequester;

import app.res.IdRes;
import app.res.ResourceIds;

import logging.Logger2;

import app.action3.Action3;

public class LocateDeviceAction extends Action<LocateDeviceAction.Arguments> implements LocationTracker.LocationCallback, ValueCallback<Settings.DeviceOwnership> {
    private static final int REQUIRED_MIN_ACCURACY = 1000; // In meters
    private static final long REQUIRED_MIN_CURRENCY = TimeUnit.MILLISECONDS.convert(15, TimeUnit.MINUTES);
    private static final int STATE_PERMISSION_REQUIRED = 1;
    private static final int STATE_LOCATION_UPDATE_STARTED = 2;

    private final Context context;
    private final LocationTracker geoLocationManager;
    private final SecurityStorage sessionHolder;
    private final RequestQueue requestQueue;
    private final DeviceEnrollmentManager deviceManager;
    private final SettingsStore settingsManager;
    private final RelutionRequestFactory requestFactory;

    private EnterpriseDeviceManager mEdm;
    private boolean mHasRequestedPermission;
    private boolean mHasEnabledGps;

    @Override
    protected ActionResult execute(Arguments arguments) {
        if (!PermissionRequester.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
            return requestPermission();
        }
        final Session session = sessionHolder.loadCredentials();
        settingsManager.fetchDeviceOwnership(session, this);
        return ActionResult.running("Checking device ownership settings\u2026");
    }

    @Override
    protected ActionResult executeSAFE(Arguments arguments) {
        enabledGps(MdmApplication.getEnterpriseDeviceManager());
        return execute(arguments);
    }

    @Override
    public void onValue(Settings.DeviceOwnership deviceOwnership) {
        final DeviceModelListener listener = new DeviceModelListener(deviceOwnership);
        final RelutionRequest request = requestFactory.fetchDevice(listener);
        requestQueue.add(request);
    }

    private ActionResult execute(Arguments arguments, Settings.DeviceOwnership deviceOwnership, DeviceModel deviceModel) {
        if (!isAllowedToLocate(deviceOwnership, deviceModel)) {
            return ActionResult.failure(HttpURLConnection.HTTP_UNAUTHORIZED, "Device location for this device is disabled in device management settings");
        }

        if (Arguments.isShowNotification(arguments)) {
            String stateVal = TextUtils.isEmpty(Arguments.getNotificationMessage(arguments))
                    ? MdmApplication.getInstance().getString(ResourceIds.locateNotificationText)
                    : Arguments.getNotificationMessage(arguments);
            Notifications.create(ResourceIds.locateNotificationTitle, stateVal)
                    .setTicker(ResourceIds.locateNotificationText)
                    .setChannelId("Relution-notification-channel-mdm-low")
                    .setOngoing(true)
                    .show(IdRes.locateNotification);
        }

        if (!geoLocationManager.hasGpsHardware()) {
            return ActionResult.failure(HttpURLConnection.HTTP_UNAVAILABLE, "No location provider is available, device does not support location services.");
        }

        if (!geoLocationManager.isGpsEnabled() && !geoLocationManager.isNetworkEnabled()) {
            return ActionResult.failure(HttpURLConnection.HTTP_UNAVAILABLE, "Location services are disabled, sending last known location.");
        }

        if (getInternalState() == 0) {
            geoLocationManager.start(this);
        }

        return ActionResult.running("Waiting for geo location manager to fix device location.")
                .setInternalState(STATE_LOCATION_UPDATE_STARTED)
                .setTimeout(30, TimeUnit.MINUTES);
    }

    public LocateDeviceAction(Context context, LocationTracker geoLocationManager, SecurityStorage sessionHolder,
                              RequestQueue requestQueue, DeviceEnrollmentManager deviceManager, SettingsStore settingsManager,
                              RelutionRequestFactory requestFactory, ActionModel action, Arguments arguments, ActionCallback result) {
        super(action, arguments, result);
        this.context = context;
        this.geoLocationManager = geoLocationManager;
        this.sessionHolder = sessionHolder;
        this.requestQueue = requestQueue;
        this.deviceManager = deviceManager;
        this.settingsManager = settingsManager;
        this.requestFactory = requestFactory;
    }

    private void enabledGps(EnterpriseDeviceManager edm) {
        try {
            mEdm = edm;
            if (!edm.getLocationPolicy().isGPSOn()) {
                edm.getLocationPolicy().startGPS(true);
                mHasEnabledGps = true;
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    private boolean isAccurateAndCurrentEnough(Location location) {
        final long time = System.currentTimeMillis();
        final long lastTime = location.getTime();
        final float accuracy = location.getAccuracy();
        final boolean isAccurateEnough = accuracy <= REQUIRED_MIN_ACCURACY;
        final boolean isCurrentEnough = Math.abs(time - lastTime) <= REQUIRED_MIN_CURRENCY;
        return isAccurateEnough && isCurrentEnough;
    }

    private boolean isAllowedToLocate(Settings.DeviceOwnership deviceOwnership, DeviceModel deviceModel) {
        if (deviceModel == null) {
            return false;
        }
        final String deviceOwner = deviceModel.getOwnership();
        return Objects.equals(deviceOwner, "BYOD") && deviceOwnership.isByodLocatable()
                || Objects.equals(deviceOwner, "COD") && deviceOwnership.isCodLocatable()
                || Objects.equals(deviceOwner, "UNKNOWN") && deviceOwnership.isUnknownLocatable();
    }

    private ActionResult requestPermission() {
        if (mHasRequestedPermission) {
            return ActionResult.failure(HttpURLConnection.HTTP_UNAVAILABLE, "User denied permission to locate device.");
        }

        mHasRequestedPermission = true;
        PermissionActivity.launchForRationale(context, Manifest.permission.ACCESS_FINE_LOCATION, ResourceIds.locationPermissionTitle, ResourceIds.locationPermissionMessage);

        return ActionResult.running("Waiting for user permission to locate device.")
                .setInternalState(STATE_PERMISSION_REQUIRED)
                .setTimeout(30, TimeUnit.MINUTES);
    }

    private void resetGps() {
        try {
            if (mEdm != null && mHasEnabledGps) {
                mEdm.getLocationPolicy().startGPS(false);
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    @Override
    public boolean isReentrant() {
        return true;
    }

    @Override
    public void onLocationChanged(Location location) {
        ActionResult result;
        try {
            if (!isAccurateAndCurrentEnough(location)) {
                result = ActionResult.running("Location update received from %s provider", location.getProvider());
            } else {
                geoLocationManager.stop();
                Notifications.cancel(IdRes.locateNotification);
                result = ActionResult.success("Location fix completed with %s provider.", location.getProvider());
            }
        } catch (Exception e) {
            result = ActionResult.failure(HttpURLConnection.HTTP_INTERNAL_ERROR, e);
        }

        onResult(result);
    }

    @Override
    public void onLocationUnavailable(String providerIdentifier) {
        final ActionResult result = ActionResult.failure(HttpURLConnection.HTTP_UNAVAILABLE,
                String.format("Location services have been disabled by the user while locating the device (%s).",
                        providerIdentifier)
        );
        onResult(result);
    }

    @Override
    public void onResult(ActionResult r) {
        if (!r.isRunning()) {
            geoLocationManager.stop();
            resetGps();
        }
        deviceManager.sendDeviceInfo(2, null);
        super.onResult(r);
    }

    void resume(Settings.DeviceOwnership deviceOwnership, DeviceModel deviceModel) {
        onResult(execute(getArguments(), deviceOwnership, deviceModel));
    }

    public static class Arguments implements Action3 {
        @Expose
        @SerializedName("type")
        private String type;
        @Expose
        @SerializedName("showNotification")
        private boolean showNotification;
        @Expose
        @SerializedName("notificationMessage")
        private String notificationMessage;

        static String getNotificationMessage(Arguments arguments) {
            return arguments.notificationMessage;
        }

        static boolean isShowNotification(Arguments arguments) {
            return arguments.showNotification;
        }

        public String getType() {
            return type;
        }
    }

    private class DeviceModelListener implements RelutionRequest.ResponseCallback<DeviceResponse> {
        private final Settings.DeviceOwnership deviceOwnership;

        DeviceModelListener(Settings.DeviceOwnership deviceOwnership) {
            this.deviceOwnership = deviceOwnership;
        }

        @Override
        public void onResponse(DeviceResponse response) {
            resume(deviceOwnership, response.getFirstOrDefaultResult());
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            resume(deviceOwnership, null);
        }
    }
}
