/*
 * Carries a legal term's type and version together with a fixed "ACCEPT" action. Gson serializes
 * it through the exposed fields, and Android passes it between components as a Parcelable. The
 * parcel constructor must read type, version and action in the same order that writeToParcel
 * writes them.
 */
package com.misalia.relution.model.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AcceptLegalTerm implements Parcelable {
	@Expose
	@SerializedName("type")
	private final String type;
	
	@Expose
	@SerializedName("version")
	private final long version;
	
	@Expose
	@SerializedName("action")
	private final String action;

	/**
	 * Copies type and version from the given term and always sets the action to "ACCEPT".
	 */
	public AcceptLegalTerm(LegalTerm legalTerm) {
		this.type = legalTerm.getType();
		this.version = legalTerm.getVersion();
		this.action = "ACCEPT";
	}

	private AcceptLegalTerm(Parcel in) {
		type = in.readString();
		version = in.readLong();
		action = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(type);
		dest.writeLong(version);
		dest.writeString(action);
	}

	public static final Creator<AcceptLegalTerm> CREATOR = new Creator<AcceptLegalTerm>() {
		@Override
		public AcceptLegalTerm createFromParcel(Parcel in) {
			return new AcceptLegalTerm(in);
		}

		@Override
		public AcceptLegalTerm[] newArray(int size) {
			return new AcceptLegalTerm[size];
		}
	};
}
