package com.misalia.relution.model.entities.mdm;

import android.database.Cursor;

import com.google.gson.Gson;

/**
 * The launch parameters of a Knox cloud enrollment, read from the current row of the provider's
 * cursor: the enrollment secret and the custom data, which arrives as JSON.
 */
public class UMCEnrollment {

    private final String secret;

    private final UMCCustomData customData;

    /**
     * @throws com.google.gson.JsonParseException if the custom data is not valid JSON
     */
    public UMCEnrollment(Gson gson, Cursor cursor) {
        this.secret = cursor.getString(cursor.getColumnIndexOrThrow("secret"));
        String customDataJson = cursor.getString(cursor.getColumnIndexOrThrow("customData"));
        this.customData = customDataJson != null ? gson.fromJson(customDataJson, UMCCustomData.class) : null;
    }

    public String getSecret() {
        return secret;
    }

    public UMCCustomData getCustomData() {
        return customData;
    }
}
