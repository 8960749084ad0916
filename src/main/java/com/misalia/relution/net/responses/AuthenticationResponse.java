/*
 * Session response for authentication, which adds the enrollment and reads the user roles from a
 * nested JSON object: the "roles" key holds an object whose own "roles" key holds the list.
 */
package com.misalia.relution.net.responses;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.UserRole;
import com.misalia.relution.model.entities.mdm.Enrollment;

import java.util.Collections;
import java.util.List;

public class AuthenticationResponse extends SessionResponse {
    @Expose
    @SerializedName("enrollment")
    private Enrollment enrollment;
    /**
     * Starts as an empty holder, so getUserRoles has an object to read when the JSON leaves the
     * key out.
     */
    @Expose
    @SerializedName("roles")
    private final Roles roles = new Roles();

    public Enrollment getEnrollment() {
        return enrollment;
    }

    @Override
    public List<UserRole> getUserRoles() {
        return Roles.getUserRoles2(roles);
    }

    /**
     * Matches the nested JSON object under "roles"; its list starts empty, so it stays empty when
     * the inner key is absent.
     */
    static private final class Roles {
        @Expose
        @SerializedName("roles")
        private final List<UserRole> userRoles = Collections.emptyList();

        static List getUserRoles2(AuthenticationResponse.Roles roles) {
            return roles.userRoles;
        }
    }
}
