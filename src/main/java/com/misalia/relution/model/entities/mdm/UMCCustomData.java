package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The custom data of a Knox cloud enrollment: the management server and the enrollment code.
 */
public class UMCCustomData {

    @Expose
    @SerializedName("server")
    private String server;

    @Expose
    @SerializedName("code")
    private String code;

    public String getServer() {
        return server;
    }

    public String getCode() {
        return code;
    }
}
