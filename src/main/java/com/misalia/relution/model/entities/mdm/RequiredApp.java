package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An app the app compliance policy requires on the device. Its file is the store app with the
 * given uuid; an auto-deploy app is installed without asking the user.
 */
public class RequiredApp extends PolicedApp {

    @Expose
    @SerializedName("appUuid")
    private String appUuid;

    @Expose
    @SerializedName("autoDeploy")
    private boolean autoDeploy;

    public String getAppUuid() {
        return appUuid;
    }

    public boolean isAutoDeploy() {
        return autoDeploy;
    }
}
