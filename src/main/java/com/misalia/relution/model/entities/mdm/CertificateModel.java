package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.app.Asset;

/**
 * A certificate file referenced by a policy: the file itself is an asset the device downloads
 * and caches; type and password describe how to install it.
 */
public class CertificateModel extends Asset {

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("password")
    private String password;

    /** Whether the certificate file can be fetched: it has a name and a size. */
    public boolean isAvailable() {
        return Asset.exists(this);
    }

    public String getType() {
        return type;
    }

    public String getPassword() {
        return password;
    }
}
