/*
 * Immutable name, type and reason triple describing one failed item, serialized by Gson and
 * compared by value so it can be held in hash sets.
 */
package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Objects;

public class ViolationDetailsError {
    @Expose
    @SerializedName("name")
    private final String name;
    @Expose
    @SerializedName("type")
    private final String type;
    @Expose
    @SerializedName("reason")
    private final String reason;

    public ViolationDetailsError(final String name, final String type, final String reason) {
        this.name = name;
        this.type = type;
        this.reason = reason;
    }

    @Override
    public boolean equals(final Object object) {
        if (object == this) {
            return true;
        } else if (object == null || getClass() != object.getClass()) {
            return false;
        }

        final ViolationDetailsError error = (ViolationDetailsError) object;

        // True only when all three fields match; Objects.equals treats two nulls as equal, and the
        // getClass() check above keeps subclass instances unequal.
        return !(!Objects.equals(this.name, error.name) || !Objects.equals(this.type, error.type)
                || !Objects.equals(this.reason, error.reason));
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields that equals compares.
        return Objects.hash(this.name, this.type, this.reason);
    }
}
