/*
 * Builds the device registration payload that Gson serializes. It holds device and locale details
 * captured at construction, the push token and user, and an attributes map from each installed
 * app's uuid to its chosen version's uuid. createHash computes a SHA-1 digest over the same
 * installed apps, sorted first so the order of the input list does not change the result. Both
 * paths share isInstalled, which accepts an app when its RELEASE or REVIEW version has an
 * installation state above 1, and getVersion, which prefers RELEASE over REVIEW.
 */
package com.misalia.relution.model.entities;

import app.util.ExceptionCasts;

import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.app.AppModel;
import com.misalia.relution.model.entities.app.AppVersionModel;
import com.misalia.relution.model.entities.mdm.DeviceModel;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.status.VersionLabels;

public class PushData {
	private static final String PROVIDER_TYPE = "GCM";

	@Expose
	@SerializedName("vendor")
	private final String mManufacturer = Build.MANUFACTURER;

	@Expose
	@SerializedName("osVersion")
	private final String mOsVersion = Build.VERSION.RELEASE;

	@Expose
	@SerializedName("appVersion")
	private final String mAppVersion;

	@Expose
	@SerializedName("user")
	private final String mUser;

	@Expose
	@SerializedName("providerType")
	private final String mProviderType = PROVIDER_TYPE;

	@Expose
	@SerializedName("type")
	private final String mType = "smartphone";

	@Expose
	@SerializedName("token")
	private final String mDeviceToken;

	/**
	 * Country, language and the Build values are read when the object is created, so a later
	 * locale change does not reach an existing instance.
	 */
	@Expose
	@SerializedName("country")
	private final String mCountry = Locale.getDefault().getCountry();

	@Expose
	@SerializedName("language")
	private final String mLanguage = Locale.getDefault().getLanguage();

	@Expose
	@SerializedName("model")
	private final String mModel = Build.MODEL;

	@Expose
	@SerializedName("appPackageName")
	private final String mAppPackageName = "com.example.mdm.client";

	@Expose
	@SerializedName("uuid")
	private String uuid;

	@Expose
	@SerializedName("attributes")
	private final Map<String, String> mAttributes = new HashMap<>();

	@Expose
	@SerializedName("deviceIdentifier")
	private final String mDeviceIdentifier;

	/**
	 * Skips null or uninstalled apps. It feeds the app uuid into the digest, then the version
	 * uuid.
	 */
	private static void addApp(MessageDigest digest, AppModel app) {
		if (app != null && isInstalled(app)) {
			AppVersionModel version = PushData.getVersion(app);

			if (version != null) {
				update(digest, app);
				update(digest, version);
			}
		}
	}

	private static void addApp(Map<String, String> apps, AppModel app) {
		if (app != null && isInstalled(app)) {
			AppVersionModel version = PushData.getVersion(app);

			if (version != null) {
				apps.put(app.getUuid(), version.getUuid());
			}
		}
	}

	/**
	 * A null appList leaves attributes empty. If two apps share a uuid, the map keeps the version
	 * uuid of the later one.
	 */
	public PushData(String deviceToken, List<AppModel> appList, String user) {
		MdmApplication application = MdmApplication.getInstance();

		mDeviceToken = deviceToken;
		mAppVersion = VersionLabels.getSupportLabel(application);
		mDeviceIdentifier = DeviceModel.getIdentifier();
		mUser = user;

		if (appList != null) {
			for (AppModel appModel : appList) {
				PushData.addApp(mAttributes, appModel);
			}
		}
	}

	/**
	 * Returns null for a null list or when SHA-1 is unavailable, while an empty list yields the
	 * digest of no input. Sorting a copy by AppModel's natural order leaves the caller's list
	 * untouched.
	 */
	public static String createHash(List<AppModel> apps) {
		if (apps == null) {
			return null;
		}

		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-1");
			List<AppModel> sorted = new ArrayList<>(apps);

			Collections.sort(sorted);

			for (AppModel app : sorted) {
				addApp(digest, app);
			}

			return ExceptionCasts.toHexString(digest.digest());
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/**
	 * Example: if RELEASE has installation state 1 and REVIEW has state 2, isInstalled passes
	 * through REVIEW, but this method still returns the RELEASE version, so its uuid is used.
	 */
	private static AppVersionModel getVersion(AppModel app) {
		AppVersionModel version = app.getVersion("RELEASE");

		if (version != null) {
			return version;
		}
		version = app.getVersion("REVIEW");

		return version != null ? version : null;
	}

	private static boolean isInstalled(AppModel app) {
		AppVersionModel version = app.getVersion("RELEASE");

		if (version != null && version.getInstallationState() > 1) {
			return true;
		}
		version = app.getVersion("REVIEW");

		return version != null && version.getInstallationState() > 1;
	}

	/**
	 * getBytes without an argument uses the platform default charset.
	 */
	private static void update(MessageDigest digest, ApiObject obj) {
		byte[] bytes = obj.getUuid().getBytes();

		digest.update(bytes);
	}

	public String getUuid() {
		return uuid;
	}
}
