/*
 * Gathers session values, credentials, source and target package names, and version codes. It
 * moves them between three forms. from() builds an instance from migrate-action arguments plus the
 * stored session and credentials, or reads one back from SharedPreferences. writeToEditor saves it
 * into preferences, and addTo attaches it to an Intent as a parcel. from(SharedPreferences) and
 * writeToEditor must use the same public key constant for each field. The parcel constructor reads
 * the twelve fields in exactly the order writeToParcel writes them.
 */
package com.misalia.relution.model.entities;

import app.auth.Credentials;
import app.auth.CredentialsStore;
import app.auth.SecurityStorage;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.misalia.relution.model.actions.MigrateAction;
import com.misalia.relution.model.security.Session;

public class MigrationInfo implements Parcelable {
	/**
	 * Intent extra key used by addTo. It is the fully qualified class name.
	 */
	public static final String EXTRA = MigrationInfo.class.getName();

	public static final String FROM_PACKAGE_NAME = "migration.fromPackageName";
	public static final String TO_PACKAGE_NAME = "migration.toPackageName";
	public static final String FROM_VERSION_CODE = "migration.fromVersionCode";
	public static final String TO_VERSION_CODE = "migration.toVersionCode";

	public static final String EXTRA_SERVER_URL = "session.serverUrl";
	public static final String EXTRA_DEVICE_TOKEN = "session.deviceToken";
	public static final String EXTRA_DEVICE_TOKEN_ID = "session.deviceTokenId";
	public static final String EXTRA_USER_UUID = "session.userUuid";
	public static final String EXTRA_DEVICE_UUID = "session.deviceUuid";
	public static final String EXTRA_ENROLLMENT_UUID = "session.enrollmentUuid";
	public static final String EXTRA_USERNAME = "credentials.username";
	public static final String EXTRA_PASSWORD = "credentials.password";

	/**
	 * Default for version codes missing from preferences, and the lower bound that isValid checks.
	 */
	private static final int MIN_FROM_VERSION_CODE = 0;

	private String fromPackageName;
	private String toPackageName;
	private int fromVersionCode;
	private int toVersionCode;
	private String serverUrl;
	private String deviceToken;
	private String deviceTokenId;
	private String userUuid;
	private String deviceUuid;
	private String enrollmentUuid;
	private String username;
	private String password;

	private MigrationInfo() {
	}

	/**
	 * Loads the session and the credentials once each. Both loads must return non-null objects,
	 * since their getters are called without a check. toVersionCode comes from the arguments, but
	 * fromVersionCode does not.
	 */
	public static MigrationInfo from(MigrateAction.Arguments args, SecurityStorage securityStorage, CredentialsStore credentialsStore) {
		MigrationInfo result = new MigrationInfo();
		Session session = securityStorage.loadCredentials();
		Credentials credentials = credentialsStore.load();

		result.fromPackageName = args.fromPackageName;
		result.toPackageName = args.toPackageName;
		// Fixed source version code, set regardless of what the arguments hold.
		result.fromVersionCode = 300021371;
		result.toVersionCode = args.toVersionCode;
		result.serverUrl = session.getServerUrl();
		result.deviceToken = session.getDeviceToken();
		result.deviceTokenId = session.getDeviceTokenId();
		result.userUuid = session.getUserUuid();
		result.deviceUuid = session.getDeviceUuid();
		result.enrollmentUuid = session.getEnrollmentUuid();
		result.username = credentials.getUsername();
		result.password = credentials.getPassword();

		return result;
	}

	/**
	 * A null or empty string removes the key instead of storing an empty value, so
	 * from(SharedPreferences) later reads it back as null.
	 */
	private void write(SharedPreferences.Editor editor, String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			editor.putString(key, value);
		} else {
			editor.remove(key);
		}
	}

	/**
	 * Reading in any other order than writeToParcel uses would put values into the wrong fields or
	 * misread the int slots.
	 */
	protected MigrationInfo(Parcel in) {
		fromPackageName = in.readString();
		toPackageName = in.readString();
		fromVersionCode = in.readInt();
		toVersionCode = in.readInt();
		serverUrl = in.readString();
		deviceToken = in.readString();
		deviceTokenId = in.readString();
		userUuid = in.readString();
		deviceUuid = in.readString();
		enrollmentUuid = in.readString();
		username = in.readString();
		password = in.readString();
	}

	/**
	 * Zero removes the key, so a stored zero reads back as MIN_FROM_VERSION_CODE, which is also
	 * zero.
	 */
	private void write(SharedPreferences.Editor editor, String key, int value) {
		if (value != 0) {
			editor.putInt(key, value);
		} else {
			editor.remove(key);
		}
	}

	/**
	 * Missing string keys come back as null, and missing version codes as MIN_FROM_VERSION_CODE.
	 * Nothing is validated here, so callers can pass the result to isValid.
	 */
	public static MigrationInfo from(SharedPreferences sharedPreferences) {
		MigrationInfo result = new MigrationInfo();

		result.fromPackageName = sharedPreferences.getString(FROM_PACKAGE_NAME, null);
		result.toPackageName = sharedPreferences.getString(TO_PACKAGE_NAME, null);
		result.fromVersionCode = sharedPreferences.getInt(FROM_VERSION_CODE, MIN_FROM_VERSION_CODE);
		result.toVersionCode = sharedPreferences.getInt(TO_VERSION_CODE, MIN_FROM_VERSION_CODE);
		result.serverUrl = sharedPreferences.getString(EXTRA_SERVER_URL, null);
		result.deviceToken = sharedPreferences.getString(EXTRA_DEVICE_TOKEN, null);
		result.deviceTokenId = sharedPreferences.getString(EXTRA_DEVICE_TOKEN_ID, null);
		result.userUuid = sharedPreferences.getString(EXTRA_USER_UUID, null);
		result.deviceUuid = sharedPreferences.getString(EXTRA_DEVICE_UUID, null);
		result.enrollmentUuid = sharedPreferences.getString(EXTRA_ENROLLMENT_UUID, null);
		result.username = sharedPreferences.getString(EXTRA_USERNAME, null);
		result.password = sharedPreferences.getString(EXTRA_PASSWORD, null);

		return result;
	}

	/**
	 * Accepts any non-null instance whose fromVersionCode is not negative. Example: a code of 0,
	 * which is also the default from empty preferences, returns true, and -1 returns false.
	 */
	public static boolean isValid(MigrationInfo from) {
		return from != null && from.fromVersionCode >= MIN_FROM_VERSION_CODE;
	}

	/**
	 * Stored as a Parcelable extra under EXTRA, so it is rebuilt through CREATOR on the other
	 * side.
	 */
	public void addTo(Intent intent) {
		intent.putExtra(EXTRA, this);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public String getDeviceTokenId() {
		return deviceTokenId;
	}

	public String getDeviceUuid() {
		return deviceUuid;
	}

	public String getEnrollmentUuid() {
		return enrollmentUuid;
	}

	public String getFromPackageName() {
		return fromPackageName;
	}

	public int getFromVersionCode() {
		return fromVersionCode;
	}

	public String getPassword() {
		return password;
	}

	public String getServerUrl() {
		return serverUrl;
	}

	public String getToPackageName() {
		return toPackageName;
	}

	public int getToVersionCode() {
		return toVersionCode;
	}

	public String getUserUuid() {
		return userUuid;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Only puts or removes keys on the editor, so the caller must still commit or apply it for
	 * anything to be saved. Empty strings and zero codes remove any keys already stored.
	 */
	public void writeToEditor(SharedPreferences.Editor editor) {
		write(editor, FROM_PACKAGE_NAME, fromPackageName);
		write(editor, TO_PACKAGE_NAME, toPackageName);
		write(editor, FROM_VERSION_CODE, fromVersionCode);
		write(editor, TO_VERSION_CODE, toVersionCode);
		write(editor, EXTRA_SERVER_URL, serverUrl);
		write(editor, EXTRA_DEVICE_TOKEN, deviceToken);
		write(editor, EXTRA_DEVICE_TOKEN_ID, deviceTokenId);
		write(editor, EXTRA_USER_UUID, userUuid);
		write(editor, EXTRA_DEVICE_UUID, deviceUuid);
		write(editor, EXTRA_ENROLLMENT_UUID, enrollmentUuid);
		write(editor, EXTRA_USERNAME, username);
		write(editor, EXTRA_PASSWORD, password);
	}

	/**
	 * Writes all twelve fields in a fixed order that the parcel constructor mirrors. Adding a
	 * field means changing both places at the same position.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fromPackageName);
		dest.writeString(toPackageName);
		dest.writeInt(fromVersionCode);
		dest.writeInt(toVersionCode);
		dest.writeString(serverUrl);
		dest.writeString(deviceToken);
		dest.writeString(deviceTokenId);
		dest.writeString(userUuid);
		dest.writeString(deviceUuid);
		dest.writeString(enrollmentUuid);
		dest.writeString(username);
		dest.writeString(password);
	}

	public static final Creator<MigrationInfo> CREATOR = new Creator<MigrationInfo>() {
		@Override
		public MigrationInfo createFromParcel(Parcel in) {
			return new MigrationInfo(in);
		}

		@Override
		public MigrationInfo[] newArray(int size) {
			return new MigrationInfo[size];
		}
	};
}
