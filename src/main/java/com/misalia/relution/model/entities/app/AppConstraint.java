/*
 * Holds one constraint from JSON as a name, value and type string, read only through getters and
 * grouped per app version.
 */
package com.misalia.relution.model.entities.app;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppConstraint {

    public static final String MIN_SDK_VERSION = "require.sw.api.min";

    /**
     * The fields are final with null initializers, so Gson sets them by reflection after the
     * protected constructor runs, and a missing key leaves null.
     */
    @SerializedName("name")
    @Expose
    private final String name = null;

    @SerializedName("value")
    @Expose
    private final String value = null;

    @SerializedName("type")
    @Expose
    private final String type = null;

    protected AppConstraint() {
    }

    public String getName() {
        return this.name;
    }

    public String getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }
}
