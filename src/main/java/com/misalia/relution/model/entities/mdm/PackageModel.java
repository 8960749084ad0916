package com.misalia.relution.model.entities.mdm;

import android.content.pm.PackageInfo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One package installed on the device, as reported with the device info.
 */
public class PackageModel {

    @Expose
    @SerializedName("deviceUuid")
    private final String deviceUuid;

    @Expose
    @SerializedName("packageName")
    private final String packageName;

    @Expose
    @SerializedName("versionName")
    private final String versionName;

    @Expose
    @SerializedName("versionCode")
    private final int versionCode;

    @Expose
    @SerializedName("firstInstallTime")
    private final long firstInstallTime;

    @Expose
    @SerializedName("lastUpdateTime")
    private final long lastUpdateTime;

    public PackageModel(String deviceUuid, PackageInfo info) {
        this.deviceUuid = deviceUuid;
        this.packageName = info.packageName;
        this.versionName = info.versionName;
        this.versionCode = info.versionCode;
        this.firstInstallTime = info.firstInstallTime;
        this.lastUpdateTime = info.lastUpdateTime;
    }

    public String getPackageName() {
        return packageName;
    }
}
