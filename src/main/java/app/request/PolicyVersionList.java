/*
 * Gson-serialized body holding a list of policy version UUIDs.
 */
package app.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.policies.DevicePolicy;
import com.misalia.relution.model.policies.PolicyInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PolicyVersionList {
    @Expose
    @SerializedName("policyVersionUuids")
    public final List<String> policyVersionUuids;

    /**
     * The no-argument form holds an immutable empty list, so adding to it throws.
     */
    public PolicyVersionList() {
        policyVersionUuids = Collections.emptyList();
    }

    public PolicyVersionList(DevicePolicy devicePolicy) {
        // Copies each policy info's version UUID in list order; duplicates and nulls are kept as
        // returned.
        List<PolicyInfo> policyInfos = devicePolicy.getPolicyInfos();
        policyVersionUuids = new ArrayList<>(policyInfos.size());

        for (PolicyInfo policyInfo : policyInfos) {
            policyVersionUuids.add(policyInfo.getPolicyVersionUuid());
        }
    }
}
