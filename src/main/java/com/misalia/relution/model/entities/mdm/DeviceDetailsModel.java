package com.misalia.relution.model.entities.mdm;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import app.action2.DeviceRepository;
import app.auth.SecurityStorage;
import app.mdm.policy.KnoxApiLevel;
import app.policy.DevicePolicyHelper;
import app.policy.NetworkManager;

/**
 * Hardware and system details of this device, read when the model is built and sent to the
 * server with the device info.
 */
public class DeviceDetailsModel {

    @Expose
    @SerializedName("serialNumber")
    private final String serialNumber;

    @Expose
    @SerializedName("manufacturer")
    private final String manufacturer = Build.MANUFACTURER;

    @Expose
    @SerializedName("model")
    private final String model = Build.MODEL;

    @Expose
    @SerializedName("osVersion")
    private final String osVersion = Build.VERSION.RELEASE;

    @Expose
    @SerializedName("apiLevel")
    private final int apiLevel = Build.VERSION.SDK_INT;

    @Expose
    @SerializedName("buildNumber")
    private final String buildNumber = Build.DISPLAY;

    /** The Knox API level, or null on a device without Knox. */
    @Expose
    @SerializedName("apiLevelSamsungMDM")
    private final Integer apiLevelSamsungMDM;

    @Expose
    @SerializedName("simState")
    private final String simState;

    protected final transient Context context;
    protected final transient SecurityStorage sessionHolder;
    protected final transient NetworkManager networkManager;
    protected final transient DevicePolicyHelper devicePolicyHelper;

    public DeviceDetailsModel(Context context, SecurityStorage sessionHolder, NetworkManager networkManager,
                              DevicePolicyHelper devicePolicyHelper) {
        this.context = context;
        this.sessionHolder = sessionHolder;
        this.networkManager = networkManager;
        this.devicePolicyHelper = devicePolicyHelper;
        this.serialNumber = readSerialNumber();
        this.apiLevelSamsungMDM = KnoxApiLevel.API_LEVEL > 0 ? KnoxApiLevel.API_LEVEL : null;
        this.simState = getSimState(context);
    }

    @SuppressWarnings({"deprecation", "MissingPermission"})
    private static String readSerialNumber() {
        // Reading the serial needs a privileged permission from Android 8 on; without it the
        // deprecated field is used, which then holds "unknown".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                return Build.getSerial();
            } catch (SecurityException ignored) {
            }
        }
        return Build.SERIAL;
    }

    /**
     * The state of the SIM card as a name: READY, ABSENT, PIN_REQUIRED, PUK_REQUIRED,
     * NETWORK_LOCKED, NOT_READY, PERM_DISABLED, CARD_IO_ERROR, CARD_RESTRICTED or UNKNOWN.
     */
    public static String getSimState(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        int state = telephonyManager != null ? telephonyManager.getSimState() : TelephonyManager.SIM_STATE_UNKNOWN;
        switch (state) {
            case TelephonyManager.SIM_STATE_READY:
                return "READY";
            case TelephonyManager.SIM_STATE_ABSENT:
                return "ABSENT";
            case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                return "PIN_REQUIRED";
            case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                return "PUK_REQUIRED";
            case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                return "NETWORK_LOCKED";
            case TelephonyManager.SIM_STATE_NOT_READY:
                return "NOT_READY";
            case TelephonyManager.SIM_STATE_PERM_DISABLED:
                return "PERM_DISABLED";
            case TelephonyManager.SIM_STATE_CARD_IO_ERROR:
                return "CARD_IO_ERROR";
            case TelephonyManager.SIM_STATE_CARD_RESTRICTED:
                return "CARD_RESTRICTED";
            default:
                return "UNKNOWN";
        }
    }

    /** Hands the details to the callback once they are complete. */
    public void initialize(DeviceRepository.DeviceListener callback) {
        callback.onChanged(this, null);
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public Integer getApiLevelSamsungMDM() {
        return apiLevelSamsungMDM;
    }
}
