/*
 * Gson-mapped summary of a device policy: its name, policy UUID, version UUID and version number,
 * each under a JSON key of the same name. The empty constructor lets Gson fill the fields, and the
 * other constructor copies the four values from a DevicePolicy.
 */
package com.misalia.relution.model.policies;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PolicyInfo {

  @Expose
  @SerializedName("name")
  private String name;

  @Expose
  @SerializedName("policyUuid")
  private String policyUuid;

  @Expose
  @SerializedName("policyVersionUuid")
  private String policyVersionUuid;

  @Expose
  @SerializedName("version")
  private int version;

  public PolicyInfo() {
  }

  /**
   * Reads the policy's getters once, so later changes to the policy are not reflected here.
   */
  public PolicyInfo(final DevicePolicy policy) {
    policyVersionUuid = policy.getVersionUuid();
    version = policy.getVersion();
    policyUuid = policy.getUuid();
    name = policy.getName();
  }

  public String getName() {
    return name;
  }

  public String getPolicyUuid() {
    return policyUuid;
  }

  public String getPolicyVersionUuid() {
    return policyVersionUuid;
  }

  public int getVersion() {
    return version;
  }
}
