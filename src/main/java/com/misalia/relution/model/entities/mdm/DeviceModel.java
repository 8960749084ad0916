package com.misalia.relution.model.entities.mdm;

import android.content.Context;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.security.Session;

import app.auth.SecurityStorage;
import app.policy.LocationTracker;

import java.util.List;

/**
 * This device as exchanged with the server: built on the device to report its state (push token,
 * details, installed packages, location) and read back from the server's device responses.
 */
public class DeviceModel {

    @Expose
    @SerializedName("uuid")
    private String deviceUuid;

    @Expose
    @SerializedName("enrollmentUuid")
    private String enrollmentUuid;

    @Expose
    @SerializedName("name")
    private String deviceName;

    @Expose
    @SerializedName("ownership")
    private String ownership;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("platform")
    private String platform = "ANDROID";

    @Expose
    @SerializedName("identifier")
    private String identifier;

    @Expose
    @SerializedName("pushToken")
    private String pushToken;

    @Expose
    @SerializedName("details")
    private DeviceDetailsModel deviceDetails;

    @Expose
    @SerializedName("installedPackages")
    private List<PackageModel> installedPackages;

    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    private final transient LocationTracker locationTracker;

    public DeviceModel(Context context, String pushToken, SecurityStorage sessionHolder, LocationTracker locationTracker) {
        Session session = sessionHolder.loadCredentials();
        this.deviceUuid = session.getDeviceUuid();
        this.enrollmentUuid = session.getEnrollmentUuid();
        this.deviceName = readDeviceName(context);
        this.identifier = readIdentifier(context);
        this.pushToken = pushToken;
        this.locationTracker = locationTracker;
    }

    private static String readDeviceName(Context context) {
        String name = Settings.Global.getString(context.getContentResolver(), "device_name");
        return name != null ? name : Build.MODEL;
    }

    private static String readIdentifier(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** The identifier of this device, the Android id of the app's user. */
    public static String getIdentifier() {
        return readIdentifier(MdmApplication.getInstance());
    }

    /** Adds the last known location, if the tracker has one. */
    public void addDeviceLocation() {
        Location location = locationTracker != null ? locationTracker.getLocation() : null;
        if (location != null) {
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getEnrollmentUuid() {
        return enrollmentUuid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getStatus() {
        return status;
    }

    public String getOwnership() {
        return ownership;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setDeviceDetails(DeviceDetailsModel deviceDetails) {
        this.deviceDetails = deviceDetails;
    }

    public void setInstalledPackages(List<PackageModel> installedPackages) {
        this.installedPackages = installedPackages;
    }
}
