/*
 * Gson-mapped settings split into four nested groups: customizing, categories, device ownership
 * and MDM. Each group is built with its defaults when the outer object is created. When Gson maps
 * JSON, each group starts from those defaults and takes only the values the JSON supplies.
 */
package com.misalia.relution.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.model.entities.app.Asset;

public class Settings {
	@Expose
	@SerializedName("customizing")
	private final Customizing customizing = new Customizing();
	@Expose
	@SerializedName("categories")
	private final Categories categories = new Categories();
	@Expose
	@SerializedName("deviceOwnership")
	private final DeviceOwnership deviceOwnership = new DeviceOwnership();
	@Expose
	@SerializedName("mdm")
	private final Mdm mdm = new Mdm();

	private Settings() {
	}

	public Categories getCategories() {
		return categories;
	}

	public Customizing getCustomizing() {
		return customizing;
	}

	public DeviceOwnership getDeviceOwnership() {
		return deviceOwnership;
	}

	public Mdm getMdm() {
		return mdm;
	}

	/**
	 * By default hideAppRequester is false and logo and title are null. empty() returns a fresh
	 * instance on every call.
	 */
	public static class Customizing {
		@Expose
		@SerializedName("hideAppRequester")
		private volatile boolean hideAppRequester;
		@Expose
		@SerializedName("logo")
		private Asset logo;
		@Expose
		@SerializedName("title")
		private final String title = null;

		private Customizing() {
		}

		public static Customizing empty() {
			return new Customizing();
		}

		public Asset getLogo() {
			return logo;
		}

		public String getTitle() {
			return title;
		}

		public boolean isHideAppRequester() {
			return hideAppRequester;
		}
	}

	/**
	 * enabled defaults to true. Example: JSON without an "enabled" key still runs this
	 * constructor, so isEnabled returns true.
	 */
	public static class Categories {
		@Expose
		@SerializedName("enabled")
		private final boolean isEnabled;

		private Categories() {
			isEnabled = true;
		}

		public static Categories empty() {
			return new Categories();
		}

		public boolean isEnabled() {
			return isEnabled;
		}
	}

	/**
	 * Reflects, what kind of ownership devices should be locatable.
	 */
	public static class DeviceOwnership {
		@Expose
		@SerializedName("unknownLocatable")
		private volatile boolean unknownLocatable;
		@Expose
		@SerializedName("codLocatable")
		private volatile boolean codLocatable;
		@Expose
		@SerializedName("byodLocatable")
		private volatile boolean byodLocatable;

		/**
		 * All three flags default to false. Each call returns a new instance, so callers never
		 * share one.
		 */
		public static DeviceOwnership empty() {
			return new DeviceOwnership();
		}

		public boolean isByodLocatable() {
			return byodLocatable;
		}

		public boolean isCodLocatable() {
			return codLocatable;
		}

		public boolean isUnknownLocatable() {
			return unknownLocatable;
		}
	}

	/**
	 * Both flags default to false and are volatile, so a write from one thread is visible to
	 * readers on other threads.
	 */
	public static class Mdm {
		@Expose
		@SerializedName("withdrawDeviceIfNoncompliant")
		private volatile boolean withdrawDeviceIfNoncompliant;
		@Expose
		@SerializedName("blockManagedWhenNoncompliant")
		private volatile boolean blockManagedWhenNoncompliant;

		private Mdm() {
		}

		public static Mdm empty() {
			return new Mdm();
		}

		public boolean isBlockManagedAppsWhileNoncompliant() {
			return blockManagedWhenNoncompliant;
		}

		public boolean isWithdrawDeviceIfNoncompliant() {
			return withdrawDeviceIfNoncompliant;
		}

		/**
		 * Changes the instance held by its Settings, so every caller that obtained it through
		 * getMdm sees the new value. isBlockManagedAppsWhileNoncompliant reads the same field.
		 */
		public void setBlockManagedWhenNoncompliant(boolean blockManagedWhenNoncompliant) {
			this.blockManagedWhenNoncompliant = blockManagedWhenNoncompliant;
		}
	}
}
