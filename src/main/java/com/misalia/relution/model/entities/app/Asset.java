/*
 * Describes a downloadable file or icon from JSON, with its name, link, size and modification
 * date. It feeds the resource cache with its UUID as the key, its link as the source and its
 * modification date as the version code.
 */
package com.misalia.relution.model.entities.app;

import app.action3.ResourceCache;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.ApiObject;

public class Asset extends ApiObject implements ResourceCache.Cacheable {

    /**
     * An asset counts as present only when it is non-null, has a size above zero and has a
     * non-empty name.
     */
    public static boolean exists(Asset asset) {
        if (asset == null) {
            return false;
        }

        return asset.length > 0 && !TextUtils.isEmpty(asset.name);
    }

    @SerializedName("name")
    @Expose
    private final String name = null;

    @SerializedName("link")
    @Expose
    private final String link = null;

    @SerializedName("size")
    @Expose
    private final long length;

    @SerializedName("modificationDate")
    @Expose
    private final Long modificationDate;

    protected Asset() {
        // Assigned here so the values set by deserialization are not replaced by inlined constants
        this.length = 0L;
        this.modificationDate = null;
    }

    @Override
    public long getCacheCode() {
        // A missing modification date yields 0, so all such assets share one cache code.
        return this.modificationDate == null ? 0 : this.modificationDate;
    }

    @Override
    public String getCacheKey() {
        return this.getUuid();
    }

    public long getLength() {
        return this.length;
    }

    public String getLink() {
        return this.link;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public String getSourceUrl() {
        return this.link;
    }
}
