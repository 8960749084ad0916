/*
 * Aggregates violations into one status, description and list of reasons; Gson serializes the
 * description and reasons. update keeps only violations that ComplianceStates.isAtLeast ranks
 * against the current status: an equal status extends the reasons, a different one replaces them.
 * reset returns to INACTIVE with no reasons and a zero count.
 */
package com.misalia.relution.model.policies;

import util.StringUtils;

import app.mdm.policy.ComplianceStates;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.mdm.Violation;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ComplianceState {

	@Expose
	@SerializedName("description")
	private String mDescription;

	@Expose
	@SerializedName("reasons")
	private final List<Reason> mReasons = new ArrayList<>();

	private int mCount;

	private String mStatus = "INACTIVE";

	public ComplianceState() {

	}

	public ComplianceState(String description, Object... args) {
		setDescription(description, args);
	}

	private void addReason(Violation violation) {
		// At most 10 reasons are stored, but mCount counts every violation: 12 violations of the
		// same status leave 10 reasons and a count of 12.
		if (mReasons.size() < 10) {
			Reason reason = new Reason(violation);
			mReasons.add(reason);
		}
		mCount++;
	}

	private void setReason(Violation violation) {
		mCount = 0;
		mReasons.clear();
		addReason(violation);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof ComplianceState)) return false;
		ComplianceState that = (ComplianceState) o;
		// Equality and hashCode compare status, description and count and ignore the reasons list.
		return mCount == that.mCount &&
		       Objects.equals(mStatus, that.mStatus) &&
		       Objects.equals(mDescription, that.mDescription);
	}

	public int getCount() {
		return mCount;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getStatus() {
		return mStatus;
	}

	@Override
	public int hashCode() {
		return Objects.hash(mStatus, mDescription, mCount);
	}

	public void reset() {
		mStatus = "INACTIVE";
		mReasons.clear();
		mCount = 0;
	}

	public void setDescription(String format, Object... args) {
		// String.format throws when the format does not fit the arguments. The result goes through
		// StringUtils.truncate with a limit of 200.
		String description = String.format(format, args);
		mDescription = StringUtils.truncate(description, 200);
	}

	@Override
	public String toString() {
		return mDescription;
	}

	public void update(Violation violation) {
		String status = violation.getStatus();
		// A violation without a status is ignored and does not change the count.
		if (status == null) {
			return;
		}
		if (ComplianceStates.isAtLeast(status, mStatus)) {
			// A matching status appends a reason, while a different status that passes the check
			// restarts the count and reasons with this violation. A violation failing the check is
			// dropped.
			if (status.equals(mStatus)) {
				addReason(violation);
			}
			else {
				setReason(violation);
			}
			mStatus = status;
		}
	}

	private static final class Reason {

		@Expose
		@SerializedName("type")
		private final String mViolationType;

		@Expose
		@SerializedName("reason")
		private final String mReason;

		private Reason(Violation violation) {
			mViolationType = violation.getViolationType();
			mReason = StringUtils.truncate(violation.getDescription(), 200);
		}
	}

}
