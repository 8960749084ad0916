package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An operating system update offered for the device, reported with the device details.
 */
public class OSUpdate {

    @Expose
    @SerializedName("fileUrl")
    private final String fileUrl;

    @Expose
    @SerializedName("version")
    private final String version;

    @Expose
    @SerializedName("available")
    private final boolean available;

    @Expose
    @SerializedName("downloaded")
    private final boolean downloaded;

    @Expose
    @SerializedName("installed")
    private final boolean installed;

    public OSUpdate(String fileUrl, String version, boolean available, boolean downloaded, boolean installed) {
        this.fileUrl = fileUrl;
        this.version = version;
        this.available = available;
        this.downloaded = downloaded;
        this.installed = installed;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getVersion() {
        return version;
    }
}
