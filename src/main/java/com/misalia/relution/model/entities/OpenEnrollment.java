/*
 * Gson-mapped holder for the "hasOpenEnrollmentsForThisUser" boolean, which stays false when the
 * JSON omits it.
 */
package com.misalia.relution.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OpenEnrollment {

	@Expose
	@SerializedName("hasOpenEnrollmentsForThisUser")
	private volatile boolean mIsOpen = false;

	public boolean isOpen() {
		return mIsOpen;
	}
}
