/*
 * Gson-mapped organization with a name plus the uuid inherited from ApiObject. empty() creates one
 * instance on first use and then reuses it; both its uuid and name are null.
 */
package com.misalia.relution.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Organization extends ApiObject {
	private static Organization sDefaultOrganization;

	@Expose
	@SerializedName("name")
	private final String name = null;

	private Organization() {
	}

	public static Organization empty() {
		if (sDefaultOrganization == null) {
			sDefaultOrganization = new Organization();
		}

		return sDefaultOrganization;
	}

	public String getName() {
		return name;
	}
}
