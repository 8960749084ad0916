/*
 * Represents one app read from JSON, with its versions, categories, package name, type and allowed
 * operations. It looks up a version by release state through a map that is built on the first
 * lookup. refresh clears the cached installation state of every version and drops the map, so the
 * next lookup rebuilds it. setLocale passes a locale on to all versions and categories, and
 * instances are ordered by package name.
 */
package com.misalia.relution.model.entities.app;

import util.StringUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.ApiObject;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import app.util.MapUtils;

public final class AppModel extends ApiObject implements Comparable<AppModel> {

    @SerializedName("versions")
    @Expose
    private final List<AppVersionModel> versions = Collections.emptyList();

    @SerializedName("categories")
    @Expose
    private final List<CategoryModel> categories = Collections.emptyList();

    @SerializedName("internalName")
    @Expose
    private String internalName;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("allowedAppOperations")
    @Expose
    private final List<String> allowedAppOperations = Collections.emptyList();

    /**
     * Cache from release state to version; it is null until the first findVersion call and again
     * after refresh.
     */
    private Map<String, AppVersionModel> versionMap;

    @Override
    public int compareTo(AppModel another) {
        if (another == this) {
            return 0;
        }

        // Ordering uses only internalName, which is also the value returned as the package name.
        return StringUtils.compareStrings(this.internalName, another.internalName);
    }

    private AppVersionModel findVersion(String releaseState) {
        if (this.versionMap == null) {
            this.versionMap = MapUtils.newHashMapWithCapacity(this.versions.size());

            for (AppVersionModel version : this.versions) {
                // If two versions share a release state, the one later in the list wins, because
                // put replaces the earlier entry.
                this.versionMap.put(version.getReleaseState(), version);
            }
        }

        return this.versionMap.get(releaseState);
    }

    public List<String> getAllowedAppOperations() {
        return this.allowedAppOperations;
    }

    public List<CategoryModel> getCategories() {
        return this.categories;
    }

    public String getPackageName() {
        return this.internalName;
    }

    public String getType() {
        return this.type;
    }

    public AppVersionModel getVersion(String releaseState) {
        return findVersion(releaseState);
    }

    public List<AppVersionModel> getVersions() {
        return this.versions;
    }

    public boolean hasVersion(String releaseState) {
        // True only when findVersion finds an entry, so the first call also builds the cache.
        return getVersion(releaseState) != null;
    }

    public void refresh() {
        for (AppVersionModel version : this.versions) {
            version.refresh();
        }
        this.versionMap = null;
    }

    public void setLocale(String locale) {
        for (AppVersionModel version : this.versions) {
            version.setLocale(locale);
        }
        for (CategoryModel category : this.categories) {
            category.setLocale(locale);
        }
    }
}
