/*
 * Device policy as read from JSON by Gson: legacy single-policy fields, a list of policy infos and
 * the configuration details. Names and versions are joined from the info list. Equality and
 * hashing rest only on the policy version hash.
 */
package com.misalia.relution.model.policies;

import util.StringUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public class DevicePolicy {

	@Expose
	@SerializedName("policyBaseUuid")
	private String mUuid;

	@Expose
	@SerializedName("name")
	private String mName;

	@Expose
	@SerializedName("version")
	private int mVersion;

	@Expose
	@SerializedName("uuid")
	private String mVersionUuid;

	@Expose
	@SerializedName("policyVersionHash")
	private String policyVersionHash;

	/**
	 * Starts empty and stays empty when the JSON has no policyInfos key.
	 */
	@Expose
	@SerializedName("policyInfos")
	private final List<PolicyInfo> policyInfos = new ArrayList<>();

	@Expose
	@SerializedName("details")
	private final Configurations configurations = new Configurations();

	@Expose
	@SerializedName("installedAppsEnforced")
	private boolean installedAppsEnforced;

	public Configurations getConfigurations() {
		return this.configurations;
	}

	@Deprecated
	public String getName() {
		return mName;
	}

	public String getNames() {
		// Reads the field directly, so an empty list does not get the fallback entry that
		// getPolicyInfos builds.
		return StringUtils.join(this.policyInfos, ",", PolicyInfo::getName);
	}

	public List<PolicyInfo> getPolicyInfos() {
		// Without infos, a single entry built from this policy's own fields stands in, so callers
		// always get at least one element.
		if (this.policyInfos.isEmpty()) {
			return Collections.singletonList(new PolicyInfo(this));
		}
		return this.policyInfos;
	}

	@Deprecated
	public String getUuid() {
		return mUuid;
	}

	@Deprecated
	public int getVersion() {
		return mVersion;
	}

	@Deprecated
	public String getVersionUuid() {
		return mVersionUuid;
	}

	public String getVersions() {
		return StringUtils.join(this.policyInfos, "+", PolicyInfo::getVersion);
	}

	public boolean isDefault() {
		// True when no info has a policy UUID, which includes an empty list.
		for (PolicyInfo policyInfo : policyInfos) {
			if (policyInfo.getPolicyUuid() != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when the policy fixes the installed-apps privacy setting, so the user cannot change it.
	 */
	public boolean isInstalledAppsEnforced() {
		return installedAppsEnforced;
	}

	@Override
	public String toString() {
		// Uses the legacy fields, so a policy with only infos prints null name and UUID.
		return String.format(Locale.ENGLISH, "DevicePolicy %s {%s v%d}", this.mUuid, this.mName, this.mVersion);
	}

	@Override
	public int hashCode() {
		// Two policies with the same version hash, or both without one, are equal and hash alike
		// whatever else differs.
		return Objects.hash(this.policyVersionHash);
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		} else if (!(obj instanceof DevicePolicy)) {
			return false;
		}

		DevicePolicy other = (DevicePolicy) obj;
		return Objects.equals(this.policyVersionHash, other.policyVersionHash);
	}
}
