/*
 * Holds one entry of a compliance-violation history as a record that Gson turns into JSON. The
 * fields marked with @Expose carry JSON names, and complianceState is written under "description";
 * state and id are unmarked. The setters for uuid, payloadUuid and state call markAsChanged only
 * when the new value differs from the old one. The setters for status and violationDate assign
 * without marking. toString renders the entry through the application's shared Gson instance.
 */
package com.misalia.relution.model.entities.mdm;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.common.Entity;
import com.misalia.relution.model.policies.ComplianceState;

import java.util.Objects;

public class ViolationHistoryEntry extends Entity {

    /**
     * Defaults to the creation time in epoch milliseconds, so both constructors stamp the entry
     * when it is built.
     */
    @Expose @SerializedName("violationDate") private long violationDate = System.currentTimeMillis();

    @Expose @SerializedName("status") private String status;

    /** {@link ComplianceState} */
    @Expose @SerializedName("description") private ComplianceState complianceState;

    @Expose @SerializedName("uuid") private String uuid;

    @Expose @SerializedName("payloadUuid") private String payloadUuid;

    private int state;

    private Long id;

    public ViolationHistoryEntry(
            long entryId,
            String status,
            ComplianceState complianceState,
            String uuid,
            String payloadUuid,
            int state) {

        this.id = entryId;
        this.status = status;
        this.complianceState = complianceState;
        this.uuid = uuid;
        this.payloadUuid = payloadUuid;
        this.state = state;
    }

    /**
     * Leaves id and uuid null and state at 0; violationDate is still the creation time.
     */
    public ViolationHistoryEntry(String state, ComplianceState complianceState) {
        this.status = state;
        this.complianceState = complianceState;
    }

    public ComplianceState getComplianceState() {
        return complianceState;
    }

    @Override
    public Long getId() {
        return id;
    }

    public String getPayloadUuid() {
        return payloadUuid;
    }

    public int getState() {
        return state;
    }

    public String getStatus() {
        return status;
    }

    public String getUuid() {
        return uuid;
    }

    public long getViolationDate() {
        return violationDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPayloadUuid(String payloadUuid) {
        // Objects.equals makes null compare equal to null, so setting null over null does not mark
        // the entry as changed.
        if (!Objects.equals(payloadUuid, this.payloadUuid)) {
            this.payloadUuid = payloadUuid;
            markAsChanged();
        }
    }

    public void setState(int state) {
        if (state != this.state) {
            this.state = state;
            markAsChanged();
        }
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUuid(String uuid) {
        if (!Objects.equals(uuid, this.uuid)) {
            this.uuid = uuid;
            markAsChanged();
        }
    }

    public void setViolationDate(long violationDate) {
        this.violationDate = violationDate;
    }

    @Override
    public String toString() {
        // Needs MdmApplication.getInstance() to return a live instance with its Gson ready.
        return MdmApplication.getInstance().getGson().toJson(this);
    }
}
