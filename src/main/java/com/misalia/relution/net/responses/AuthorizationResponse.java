/*
 * Session response for authorization, where "roles" is a flat list of UserRole, unlike the nested
 * form in AuthenticationResponse.
 */
package com.misalia.relution.net.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.UserRole;

import java.util.Collections;
import java.util.List;

public class AuthorizationResponse extends SessionResponse {
    /**
     * Starts empty, so getUserRoles returns an empty list when the JSON has no "roles" key.
     */
    @Expose
    @SerializedName("roles")
    private final List<UserRole> userRoles = Collections.emptyList();

    @Override
    public List<UserRole> getUserRoles() {
        return userRoles;
    }
}
