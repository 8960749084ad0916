/*
 * Extends the base set of policy configurations with an optional smart board configuration read
 * from JSON. The capacity count, the policy list and removal all treat it as present only while
 * the field is non-null.
 */
package com.misalia.relution.model.policies;

import app.action3.Entity2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Configurations extends BaseConfigurations {

    @SerializedName("androidSmartBoardConfiguration")
    @Expose
    private SmartBoardConfiguration smartBoardConfiguration;

    @Override
    protected int calculateCapacity() {
        // Counts the smart board entry only when present, matching createPolicyList, so the list
        // fits the capacity.
        int capacity = super.calculateCapacity();

        if (this.smartBoardConfiguration != null) {
            ++capacity;
        }

        return capacity;
    }

    @Override
    protected List<Entity2> createPolicyList() {
        List<Entity2> policies = super.createPolicyList();

        if (this.smartBoardConfiguration != null) {
            policies.add(this.smartBoardConfiguration);
        }

        return policies;
    }

    @Override
    public void remove(Entity2 config) {
        if (config instanceof SmartBoardConfiguration) {
            // The field is cleared before the base class handles the removal.
            this.smartBoardConfiguration = null;
        }

        super.remove(config);
    }
}
