/*
 * Screen sharing settings parsed by Gson from the server policy: password, device name,
 * authentication and connection modes, and feature switches. The settings are read-only; only
 * getters are exposed.
 */
package com.misalia.relution.model.policies;

import app.res.ResourceIds;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EShareConfiguration extends BaseConfigurationDetails {

	@Expose
	@SerializedName("password")
	private String password;

	/**
	 * These switches start as true; because Gson builds the object through the no-argument
	 * constructor, they stay true when the JSON omits the key.
	 */
	@Expose
	@SerializedName("showDeviceName")
	private boolean showDeviceName = true;

	@Expose
	@SerializedName("enableAutoFullscreen")
	private boolean enableAutoFullscreen = true;

	@Expose
	@SerializedName("enableAirPlay")
	private boolean enableAirPlay = true;

	@Expose
	@SerializedName("enableDLNA")
	private boolean enableDLNA = true;

	@Expose
	@SerializedName("moderatorButtonMode")
	private String moderatorButtonMode;

	@Expose
	@SerializedName("deviceName")
	private String deviceName;

	@Expose
	@SerializedName("castAuthMode")
	private String castAuthMode;

	@Expose
	@SerializedName("mirrorAuthMode")
	private String mirrorAuthMode;

	/**
	 * The int settings are 0 and the strings null when their keys are missing.
	 */
	@Expose
	@SerializedName("passwordRefreshIntervalMinutes")
	private int passwordRefreshIntervalMinutes;

	@Expose
	@SerializedName("multiScreenMode")
	private int multiScreenMode;

	@Expose
	@SerializedName("enablePasswordFloatingWindow")
	private boolean enablePasswordFloatingWindow;

	@Expose
	@SerializedName("connectionMode")
	private String connectionMode;

	public EShareConfiguration() {
		// Only the resource id is passed on, unlike configurations that also pass a fixed UUID.
		super(ResourceIds.Eshare);
	}

	public String getCastAuthMode() {
		return this.castAuthMode;
	}

	public String getConnectionMode() {
		return this.connectionMode;
	}

	public String getDeviceName() {
		return this.deviceName;
	}

	public String getMirrorAuthMode() {
		return this.mirrorAuthMode;
	}

	public String getModeratorButtonMode() {
		return this.moderatorButtonMode;
	}

	public int getMultiScreenMode() {
		return this.multiScreenMode;
	}

	public String getPassword() {
		return this.password;
	}

	public int getPasswordRefreshIntervalMinutes() {
		return this.passwordRefreshIntervalMinutes;
	}

	public boolean isEnableAirPlay() {
		return this.enableAirPlay;
	}

	public boolean isEnableAutoFullscreen() {
		return this.enableAutoFullscreen;
	}

	public boolean isEnableDLNA() {
		return this.enableDLNA;
	}

	public boolean isEnablePasswordFloatingWindow() {
		return this.enablePasswordFloatingWindow;
	}

	public boolean isShowDeviceName() {
		return this.showDeviceName;
	}
}
