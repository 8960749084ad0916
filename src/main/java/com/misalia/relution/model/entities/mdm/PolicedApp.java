package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.app.AppVersionModel;

import java.util.Objects;

/**
 * An app named by the app compliance policy. Two entries are the same app when their package
 * names match.
 */
public class PolicedApp {

    @Expose
    @SerializedName("packageName")
    private String packageName;

    @Expose
    @SerializedName("displayName")
    private String displayName;

    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;

    /** The store version of the app, when the policy names one. */
    @Expose
    @SerializedName("version")
    private AppVersionModel version;

    protected PolicedApp() {
    }

    protected PolicedApp(String packageName, String displayName) {
        this.packageName = packageName;
        this.displayName = displayName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public AppVersionModel getVersion() {
        return version;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PolicedApp)) {
            return false;
        }
        return Objects.equals(packageName, ((PolicedApp) o).packageName);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(packageName);
    }

    @Override
    public String toString() {
        return packageName;
    }
}
