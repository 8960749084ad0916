/*
 * Base for Gson-mapped entities that carry a "uuid" field. Equality and hash code depend only on
 * that uuid. toString renders the object as pretty-printed JSON through the application's shared
 * Gson instance and caches the result.
 */
package com.misalia.relution.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;

import java.util.Objects;

public abstract class ApiObject {

	@Expose
	@SerializedName("uuid")
	private final String uuid;

	/**
	 * Transient, so Gson skips it. It holds the first toString result, and later changes to
	 * subclass fields do not refresh it.
	 */
	private transient String cachedJson;

	protected ApiObject() {
		this.uuid = null;
	}

	protected ApiObject(String uuid) {
		this.uuid = uuid;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}

		if (o == this) {
			return true;
		}

		if (!(o instanceof ApiObject)) {
			return false;
		}

		ApiObject apiObject = (ApiObject) o;

		// Two objects whose uuids are both null compare equal. Instances of different subclasses
		// that share a uuid are also equal.
		return Objects.equals(uuid, apiObject.uuid);

	}

	public String getUuid() {
		return uuid;
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(uuid);
	}

	public String toJson() {
		return MdmApplication.getInstance().getPrettyGson().toJson(this);
	}

	@Override
	public String toString() {
		if (cachedJson == null) {
			cachedJson = toJson();
		}

		return cachedJson;
	}
}
