/*
 * Represents one version of an app as read from JSON, with its localized name and description,
 * version code, assets, audit data and constraints. It also works out whether that version is
 * installed on the device. The owning AppModel must be attached with setApp before the package
 * name or type is used, since both come from it. The installation state is computed once through
 * the PackageManager and cached until refresh, which AppModel.refresh calls for each version.
 */
package com.misalia.relution.model.entities.app;

import app.events.AppVersionEvent;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.ApiObject;
import com.misalia.relution.model.entities.LocalizedText;

import java.util.Collections;
import java.util.Objects;
import java.util.Set;

public class AppVersionModel extends ApiObject {

    @SerializedName("name")
    @Expose
    private final LocalizedText name = LocalizedText.empty();

    @SerializedName("description")
    @Expose
    private final LocalizedText description = LocalizedText.empty();

    @SerializedName("releaseStatus")
    @Expose
    private String releaseStatus;

    @SerializedName("appUuid")
    @Expose
    private String appUuid;

    @SerializedName("versionName")
    @Expose
    private String versionName;

    @SerializedName("versionCode")
    @Expose
    private int versionCode;

    @SerializedName("link")
    @Expose
    private String link;

    @SerializedName("creationDate")
    @Expose
    private Long creationDate;

    @SerializedName("createdBy")
    @Expose
    private String createdBy;

    @SerializedName("modificationDate")
    @Expose
    private Long modificationDate;

    @SerializedName("modifiedBy")
    @Expose
    private String modifiedBy;

    @SerializedName("icon")
    @Expose
    private Asset icon;

    @SerializedName("file")
    @Expose
    private Asset file;

    @SerializedName("copyright")
    @Expose
    private String copyright;

    @SerializedName("constraints")
    @Expose
    private final Set<AppConstraint> constraints = Collections.emptySet();

    /**
     * Cached installation state: -1 means not yet computed, 0 a web clip, 1 package not installed,
     * 2 installed, and 3 a native app installed with a lower version code than this one.
     */
    private int mInstallationState = -1;

    /**
     * Set through setApp rather than from JSON; getType throws while it is null.
     */
    private AppModel mApp;
    private AppVersionEvent event;

    private int determineInstallationState(String type) {
        // Web clips are not installed packages.
        if (Objects.equals(type, "WEBCLIP")) {
            return 0;
        }

        // The package is looked up with flags 0, and NameNotFoundException is taken to mean it is
        // absent.
        PackageManager pm = MdmApplication.getInstance().getPackageManager();
        try {
            PackageInfo info = pm.getPackageInfo(this.getPackageName(), 0);
            // Example: the device has version code 5 installed and this model has 7, so a NATIVE
            // app gets 3; with 7 or lower installed it gets 2. Other types never get 3.
            if (Objects.equals(type, "NATIVE") && this.getVersionCode() > info.versionCode) {
                return 3;
            }
            return 2;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public AppModel getApp() {
        return this.mApp;
    }

    public String getAppUuid() {
        return this.appUuid;
    }

    public Set<AppConstraint> getConstraints() {
        return this.constraints;
    }

    public String getCopyright() {
        return this.copyright;
    }

    public String getCreatedBy() {
        return this.createdBy;
    }

    public Long getCreationDate() {
        return this.creationDate;
    }

    public LocalizedText getDescription() {
        return this.description;
    }

    public Asset getFile() {
        return this.file;
    }

    public Asset getIcon() {
        return this.icon;
    }

    public int getInstallationState() {
        if (mInstallationState == -1) {
            // getType throws IllegalStateException when no app is attached, so setApp must have
            // run before the first call.
            mInstallationState = determineInstallationState(getType());
        }

        return mInstallationState;
    }

    public AppVersionEvent getLastEvent() {
        return this.event;
    }

    public String getLink() {
        return link;
    }

    public Long getModificationDate() {
        return this.modificationDate;
    }

    public String getModifiedBy() {
        return this.modifiedBy;
    }

    public LocalizedText getName() {
        return this.name;
    }

    public String getPackageName() {
        AppModel app = this.getApp();
        // Returns null when no app is attached, unlike getType, which throws.
        return app == null ? null : app.getPackageName();
    }

    public String getReleaseState() {
        return this.releaseStatus;
    }

    public String getType() {
        AppModel app = this.getApp();

        if (app == null) {
            throw new IllegalStateException();
        }

        return app.getType();
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    public String getVersionName() {
        return this.versionName;
    }

    public void refresh() {
        // Resetting to the sentinel makes the next getInstallationState query the PackageManager
        // again, for example after an install or removal.
        mInstallationState = -1;
    }

    public void setApp(AppModel app) {
        mApp = app;
    }

    public void setLastEvent(AppVersionEvent event) {
        this.event = event;
    }

    public void setLocale(String locale) {
        this.name.setLocale(locale);
        this.description.setLocale(locale);
    }
}
