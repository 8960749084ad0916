/*
 * Common base for login-style responses: it parses the organization and user shared by both kinds,
 * and leaves getUserRoles abstract because subclasses find roles in differently shaped JSON.
 */
package com.misalia.relution.net.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.Organization;
import com.misalia.relution.model.entities.User;
import com.misalia.relution.model.entities.UserRole;

import java.util.List;

public abstract class SessionResponse extends BaseResponse {

    @Expose
    @SerializedName("organization")
    private Organization organization;

    @Expose
    @SerializedName("user")
    private User user;

    public Organization getOrganization() {
        return organization;
    }

    public User getUser() {
        return user;
    }

    /**
     * Nested "roles" object in AuthenticationResponse, flat list in AuthorizationResponse.
     */
    public abstract List<UserRole> getUserRoles();
}
