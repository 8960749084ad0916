package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.common.Entity;
import com.misalia.relution.model.policies.PolicyService;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * The compliance state of one policy (table Violation), sent to the server through its exposed
 * fields. Identity and hashing rest on the payload uuid, the uuid of the policy configuration;
 * the uuid field holds the id the server assigned to the violation.
 */
public class Violation extends Entity {

    private Long id;

    @Expose @SerializedName("uuid") private String uuid;

    @Expose @SerializedName("payloadUuid") private String payloadUuid;

    @Expose @SerializedName("violationType") private String violationType;

    /** When the current status was set, in epoch milliseconds. */
    @Expose @SerializedName("violationDate") private long violationDate = System.currentTimeMillis();

    @Expose @SerializedName("status") private String status;

    @Expose @SerializedName("details") private ViolationDetails details;

    @Expose @SerializedName("description") private String description;

    @Expose @SerializedName("creationDate") private long creationDate = System.currentTimeMillis();

    @Expose @SerializedName("modificationDate") private Long modificationDate;

    /** The policy this violation belongs to; attached after loading, never stored. */
    private transient PolicyService policyService;

    public Violation(Long id, String payloadUuid, String status, String uuid, ViolationDetails details, String description) {
        this.id = id;
        this.payloadUuid = payloadUuid;
        this.status = status;
        this.uuid = uuid;
        this.details = details;
        this.description = description;
    }

    /**
     * A new, not yet stored violation of the given policy.
     */
    public Violation(PolicyService policyService) {
        this.policyService = policyService;
        this.payloadUuid = policyService.getUuid();
        this.violationType = policyService.getViolationType();
        markAsChanged();
    }

    @Override
    protected void markAsChanged() {
        modificationDate = System.currentTimeMillis();
        super.markAsChanged();
    }

    /**
     * Whether more than the given time has passed since the violation was created.
     */
    public boolean isCreatedSince(long duration, TimeUnit unit) {
        return System.currentTimeMillis() > creationDate + unit.toMillis(duration);
    }

    @Override
    public Long getId() {
        return id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        if (!Objects.equals(uuid, this.uuid)) {
            this.uuid = uuid;
            markAsChanged();
        }
    }

    public String getPayloadUuid() {
        return payloadUuid;
    }

    public String getViolationType() {
        return violationType;
    }

    public void setViolationType(String violationType) {
        this.violationType = violationType;
    }

    public long getViolationDate() {
        return violationDate;
    }

    public void setViolationDate(long violationDate) {
        this.violationDate = violationDate;
    }

    public String getStatus() {
        return status;
    }

    /**
     * A new status also stamps the violation date; setting the same status again changes nothing.
     */
    public void setStatus(String status) {
        if (!Objects.equals(status, this.status)) {
            this.status = status;
            this.violationDate = System.currentTimeMillis();
            markAsChanged();
        }
    }

    public ViolationDetails getDetails() {
        return details;
    }

    public void setDetails(ViolationDetails details) {
        if (!Objects.equals(details, this.details)) {
            this.details = details;
            markAsChanged();
        }
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        if (!Objects.equals(description, this.description)) {
            this.description = description;
            markAsChanged();
        }
    }

    public long getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(long creationDate) {
        this.creationDate = creationDate;
    }

    public Long getModificationDate() {
        return modificationDate;
    }

    public void setModificationDate(Long modificationDate) {
        this.modificationDate = modificationDate;
    }

    public PolicyService getPolicyService() {
        return policyService;
    }

    public void setPolicyService(PolicyService policyService) {
        this.policyService = policyService;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Violation)) {
            return false;
        }
        return Objects.equals(payloadUuid, ((Violation) o).payloadUuid);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(payloadUuid);
    }

    @Override
    public String toString() {
        return String.format("Violation #%s {%s, %s}", id, payloadUuid, status);
    }
}
