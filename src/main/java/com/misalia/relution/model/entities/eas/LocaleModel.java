package com.misalia.relution.model.entities.eas;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A locale the server offers; one of them is the server's default.
 */
public class LocaleModel {

    @Expose
    @SerializedName("locale")
    private String locale;

    @Expose
    @SerializedName("default")
    private boolean isDefault;

    public String getLocale() {
        return locale;
    }

    public boolean isDefault() {
        return isDefault;
    }
}
