/*
 * Holds the settings for one device enrollment (server URL, passcode, serial, mode flags, skip
 * flags, umcSecret and a message) and carries them between a PersistableBundle, SharedPreferences
 * and a Parcel. Apart from the Parcel constructor, fields are set only through Builder, which can
 * copy an existing instance, read a Bundle or SharedPreferences, or take skip flags from an
 * AutoEnrollmentProfile; build() then copies every field into a new EnrollmentInfo. Storing and
 * reading use the same key constants, so values written by writeToEditor come back through
 * Builder.initializeFrom(SharedPreferences). The Parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.misalia.relution.model.entities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.text.TextUtils;

import com.misalia.relution.model.entities.mdm.AutoEnrollmentProfile;

/**
 * Has getters but no setters, so to change a value callers pass an instance to
 * Builder(EnrollmentInfo), adjust it and build a new one.
 */
public class EnrollmentInfo implements Parcelable {

    /**
     * The same key strings are used for the bundle, for SharedPreferences and for the Builder
     * readers, so renaming a key makes values already stored under the old key unreadable.
     */
    public static final String SERVER_URL = "com.misalia.relution.model.entities.enrollment.EXTRA_SERVER_URL";

    public static final String PASSCODE = "com.misalia.relution.model.entities.enrollment.EXTRA_PASSCODE";

    public static final String SERIAL = "com.misalia.relution.model.entities.enrollment.EXTRA_SERIAL";

    public static final String MESSAGE = "com.misalia.relution.model.entities.enrollment.EXTRA_MESSAGE";

    public static final String IS_AUTO_ENROLLMENT = "com.misalia.relution.model.entities.enrollment.EXTRA_IS_AUTO_ENROLLMENT";

    public static final String IS_KNOX_ENROLLMENT = "com.misalia.relution.model.entities.enrollment.EXTRA_IS_KNOX_ENROLLMENT";

    public static final String IS_LAST_ENROLLMENT = "com.misalia.relution.model.entities.enrollment.EXTRA_IS_LAST_ENROLLMENT";

    public static final String IS_DEVICE_CATALOG_ENROLLMENT = "com.misalia.relution.model.entities.enrollment.EXTRA_IS_DEVICE_CATALOG_ENROLLMENT";

    public static final String SKIP_INSTALLED_APPS = "com.misalia.relution.model.entities.enrollment.EXTRA_SKIP_INSTALLED_APPS";

    public static final String SKIP_OPT_IN = "com.misalia.relution.model.entities.enrollment.EXTRA_SKIP_OPT_IN";

    public static final String SKIP_LANDING = "com.misalia.relution.model.entities.enrollment.EXTRA_SKIP_LANDING";

    public static final String SKIP_LOCATION = "com.misalia.relution.model.entities.enrollment.EXTRA_SKIP_LOCATION";

    public static final String SKIP_PHONE_STATE = "com.misalia.relution.model.entities.enrollment.EXTRA_SKIP_PHONE_STATE";

    public static final String SKIP_ADMIN = "com.misalia.relution.model.entities.enrollment.EXTRA_SKIP_ADMIN";

    public static final String UMC_SECRET = "com.misalia.relution.model.entities.enrollment.EXTRA_UMC_SECRET";

    /**
     * An empty string and null are treated alike by canEnroll, hasPasscode, hasSerialNumber and
     * writeToEditor.
     */
    private String serverUrl;
    private String passcode;
    private String serial;

    private String message;

    private boolean isAutoEnrollment;
    private boolean isKnoxEnrollment;
    private boolean isLastEnrollment;
    private boolean isDeviceCatalogEnrollment;

    /**
     * These six flags are the ones setAutoEnrollmentProfile overwrites together.
     */
    private boolean skipInstalledApps;
    private boolean skipOptIn;
    private boolean skipLanding;
    private boolean skipLocation;
    private boolean skipPhoneState;
    private boolean skipAdmin;

    private String umcSecret;

    /**
     * Both serverUrl and passcode must be non-null and non-empty; serial is not required. Example:
     * serverUrl set and passcode "" gives false.
     */
    public boolean canEnroll() {
        return !TextUtils.isEmpty(serverUrl) && !TextUtils.isEmpty(passcode);
    }

    @Override
    public int describeContents() {
        // Zero tells the Parcelable framework that the parcel holds no special objects such as
        // file descriptors.
        return 0;
    }

    public String getPasscode() {
        return passcode;
    }

    public String getSerial() {
        return serial;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getUmcSecret() {
        return umcSecret;
    }

    /**
     * TextUtils.isEmpty is true for null and for a zero-length string, so "" counts as no
     * passcode.
     */
    public boolean hasPasscode() {
        return !TextUtils.isEmpty(passcode);
    }

    public boolean hasSerialNumber() {
        return !TextUtils.isEmpty(serial);
    }

    public boolean isAutoEnrollment() {
        return isAutoEnrollment;
    }

    public boolean isDeviceCatalogEnrollment() {
        return isDeviceCatalogEnrollment;
    }

    public boolean isKnoxEnrollment() {
        return isKnoxEnrollment;
    }

    public boolean isLastEnrollment() {
        return isLastEnrollment;
    }

    public boolean skipAdmin() {
        return skipAdmin;
    }

    public boolean skipInstalledApps() {
        return skipInstalledApps;
    }

    public boolean skipLanding() {
        return skipLanding;
    }

    public boolean skipLocation() {
        return skipLocation;
    }

    public boolean skipOptIn() {
        return skipOptIn;
    }

    public boolean skipPhoneState() {
        return skipPhoneState;
    }

    /**
     * Unlike writeToEditor, every key is written, including null strings and false flags, so the
     * bundle always holds all fifteen keys. Builder.initializeFrom(Bundle) reads the same keys
     * back.
     */
    public void writeToBundle(PersistableBundle bundle) {
        bundle.putString(SERVER_URL, serverUrl);
        bundle.putString(PASSCODE, passcode);
        bundle.putString(SERIAL, serial);
        bundle.putBoolean(IS_AUTO_ENROLLMENT, isAutoEnrollment);
        bundle.putBoolean(IS_KNOX_ENROLLMENT, isKnoxEnrollment);
        bundle.putBoolean(IS_LAST_ENROLLMENT, isLastEnrollment);
        bundle.putBoolean(IS_DEVICE_CATALOG_ENROLLMENT, isDeviceCatalogEnrollment);
        bundle.putBoolean(SKIP_INSTALLED_APPS, skipInstalledApps);
        bundle.putBoolean(SKIP_OPT_IN, skipOptIn);
        bundle.putBoolean(SKIP_LANDING, skipLanding);
        bundle.putBoolean(SKIP_LOCATION, skipLocation);
        bundle.putBoolean(SKIP_PHONE_STATE, skipPhoneState);
        bundle.putBoolean(SKIP_ADMIN, skipAdmin);
        bundle.putString(UMC_SECRET, umcSecret);
        bundle.putString(MESSAGE, message);
    }

    /**
     * Empty strings and false flags remove their key instead of storing a value; because
     * initializeFrom(SharedPreferences) defaults to null and false, the round trip restores the
     * same state, except that "" comes back as null. Nothing is saved until the caller commits or
     * applies the editor.
     */
    public void writeToEditor(SharedPreferences.Editor editor) {
        write(editor, SERVER_URL, serverUrl);
        write(editor, PASSCODE, passcode);
        write(editor, SERIAL, serial);
        write(editor, IS_AUTO_ENROLLMENT, isAutoEnrollment);
        write(editor, IS_KNOX_ENROLLMENT, isKnoxEnrollment);
        write(editor, IS_LAST_ENROLLMENT, isLastEnrollment);
        write(editor, IS_DEVICE_CATALOG_ENROLLMENT, isDeviceCatalogEnrollment);
        write(editor, SKIP_INSTALLED_APPS, skipInstalledApps);
        write(editor, SKIP_OPT_IN, skipOptIn);
        write(editor, SKIP_LANDING, skipLanding);
        write(editor, SKIP_LOCATION, skipLocation);
        write(editor, SKIP_PHONE_STATE, skipPhoneState);
        write(editor, SKIP_ADMIN, skipAdmin);
        write(editor, UMC_SECRET, umcSecret);
        write(editor, MESSAGE, message);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is a contract with the Parcel constructor; inserting or moving
        // a field here needs the same change there.
        dest.writeString(serverUrl);
        dest.writeString(passcode);
        dest.writeString(serial);
        // The ten flags travel as one array, and each position matches an index read back in the
        // Parcel constructor, e.g. skipLocation is position 7 in both.
        dest.writeBooleanArray(new boolean[] {
                isAutoEnrollment,
                isKnoxEnrollment,
                isLastEnrollment,
                isDeviceCatalogEnrollment,
                skipInstalledApps,
                skipOptIn,
                skipLanding,
                skipLocation,
                skipPhoneState,
                skipAdmin
        });
        dest.writeString(umcSecret);
        dest.writeString(message);
    }

    /**
     * Removing the key for null or "" keeps the stored preferences free of empty entries, so a
     * later read yields the null default.
     */
    private void write(SharedPreferences.Editor editor, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            editor.putString(key, value);
        } else {
            editor.remove(key);
        }
    }

    /**
     * Only true is stored; false removes the key, which reads back as false through the default in
     * initializeFrom(SharedPreferences).
     */
    private void write(SharedPreferences.Editor editor, String key, boolean value) {
        if (value) {
            editor.putBoolean(key, true);
        } else {
            editor.remove(key);
        }
    }

    /**
     * build() uses this constructor and fills every field afterwards.
     */
    public EnrollmentInfo() {}

    /**
     * Reads in the same order writeToParcel wrote: three strings, the flag array, then umcSecret
     * and message.
     */
    protected EnrollmentInfo(Parcel in) {
        serverUrl = in.readString();
        passcode = in.readString();
        serial = in.readString();
        // The array must hold ten entries like the written one, because readBooleanArray fills an
        // existing array and Android rejects a length mismatch.
        boolean[] booleans = new boolean[] {
                false, false, false, false, false,
                false, false, false, false, false
        };
        in.readBooleanArray(booleans);
        // Indexes 0 to 9 follow the order of the array built in writeToParcel; changing one side
        // without the other swaps flags silently.
        isAutoEnrollment = booleans[0];
        isKnoxEnrollment = booleans[1];
        isLastEnrollment = booleans[2];
        isDeviceCatalogEnrollment = booleans[3];
        skipInstalledApps = booleans[4];
        skipOptIn = booleans[5];
        skipLanding = booleans[6];
        skipLocation = booleans[7];
        skipPhoneState = booleans[8];
        skipAdmin = booleans[9];
        // These two strings come after the flag array, matching their position in writeToParcel.
        umcSecret = in.readString();
        message = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR so the framework can rebuild instances and arrays of
     * them from a Parcel.
     */
    public static final Creator<EnrollmentInfo> CREATOR = new Creator<EnrollmentInfo>() {
        public EnrollmentInfo createFromParcel(Parcel in) {
            return new EnrollmentInfo(in);
        }

        public EnrollmentInfo[] newArray(int size) {
            return new EnrollmentInfo[size];
        }
    };

    /**
     * Collects field values step by step; most setters return this so calls can be chained before
     * build().
     */
    public static class Builder {

        private String serverUrl;
        private String passcode;
        private String serial;

        private String message;

        private boolean isAutoEnrollment;
        private boolean isKnoxEnrollment;
        private boolean isLastEnrollment;
        private boolean isDeviceCatalogEnrollment;

        private boolean skipInstalledApps;
        private boolean skipOptIn;
        private boolean skipLanding;
        private boolean skipLocation;
        private boolean skipPhoneState;
        private boolean skipAdmin;

        private String umcSecret;

        public Builder() {}

        /**
         * Copies all fifteen fields, so a caller can change a few values of an existing instance
         * and build a modified copy.
         */
        public Builder(EnrollmentInfo enrollmentInfo) {
            serverUrl = enrollmentInfo.serverUrl;
            passcode = enrollmentInfo.passcode;
            serial = enrollmentInfo.serial;
            isAutoEnrollment = enrollmentInfo.isAutoEnrollment;
            isKnoxEnrollment = enrollmentInfo.isKnoxEnrollment;
            isLastEnrollment = enrollmentInfo.isLastEnrollment;
            isDeviceCatalogEnrollment = enrollmentInfo.isDeviceCatalogEnrollment;
            skipInstalledApps = enrollmentInfo.skipInstalledApps;
            skipOptIn = enrollmentInfo.skipOptIn;
            skipLanding = enrollmentInfo.skipLanding;
            skipLocation = enrollmentInfo.skipLocation;
            skipPhoneState = enrollmentInfo.skipPhoneState;
            skipAdmin = enrollmentInfo.skipAdmin;
            umcSecret = enrollmentInfo.umcSecret;
            message = enrollmentInfo.message;
        }

        /**
         * Overwrites every field, not just those present; missing keys give null for strings and
         * false for flags. Returns this for chaining, unlike the SharedPreferences overload, which
         * returns nothing.
         */
        public Builder initializeFrom(Bundle bundle) {
            serverUrl = bundle.getString(SERVER_URL);
            passcode = bundle.getString(PASSCODE);
            serial = bundle.getString(SERIAL);
            isAutoEnrollment = bundle.getBoolean(IS_AUTO_ENROLLMENT);
            isKnoxEnrollment = bundle.getBoolean(IS_KNOX_ENROLLMENT);
            isLastEnrollment = bundle.getBoolean(IS_LAST_ENROLLMENT);
            isDeviceCatalogEnrollment = bundle.getBoolean(IS_DEVICE_CATALOG_ENROLLMENT);
            skipInstalledApps = bundle.getBoolean(SKIP_INSTALLED_APPS);
            skipOptIn = bundle.getBoolean(SKIP_OPT_IN);
            skipLanding = bundle.getBoolean(SKIP_LANDING);
            skipLocation = bundle.getBoolean(SKIP_LOCATION);
            skipPhoneState = bundle.getBoolean(SKIP_PHONE_STATE);
            skipAdmin = bundle.getBoolean(SKIP_ADMIN);
            umcSecret = bundle.getString(UMC_SECRET);
            message = bundle.getString(MESSAGE);
            return this;
        }

        /**
         * The defaults null and false match what writeToEditor leaves behind when it removes a
         * key, so an absent key restores the unset value.
         */
        public void initializeFrom(SharedPreferences preferences) {
            serverUrl = preferences.getString(SERVER_URL, null);
            passcode = preferences.getString(PASSCODE, null);
            serial = preferences.getString(SERIAL, null);
            isAutoEnrollment = preferences.getBoolean(IS_AUTO_ENROLLMENT, false);
            isKnoxEnrollment = preferences.getBoolean(IS_KNOX_ENROLLMENT, false);
            isLastEnrollment = preferences.getBoolean(IS_LAST_ENROLLMENT, false);
            isDeviceCatalogEnrollment = preferences.getBoolean(IS_DEVICE_CATALOG_ENROLLMENT, false);
            skipInstalledApps = preferences.getBoolean(SKIP_INSTALLED_APPS, false);
            skipOptIn = preferences.getBoolean(SKIP_OPT_IN, false);
            skipLanding = preferences.getBoolean(SKIP_LANDING, false);
            skipLocation = preferences.getBoolean(SKIP_LOCATION, false);
            skipPhoneState = preferences.getBoolean(SKIP_PHONE_STATE, false);
            skipAdmin = preferences.getBoolean(SKIP_ADMIN, false);
            umcSecret = preferences.getString(UMC_SECRET, null);
            message = preferences.getString(MESSAGE, null);
        }

        /**
         * Copies the current values into a fresh instance; later setter calls on this builder do
         * not change an instance already built, since the fields are strings and primitives.
         */
        public EnrollmentInfo build() {
            EnrollmentInfo info = new EnrollmentInfo();
            info.serverUrl = serverUrl;
            info.passcode = passcode;
            info.serial = serial;
            info.isAutoEnrollment = isAutoEnrollment;
            info.isKnoxEnrollment = isKnoxEnrollment;
            info.isLastEnrollment = isLastEnrollment;
            info.isDeviceCatalogEnrollment = isDeviceCatalogEnrollment;
            info.skipInstalledApps = skipInstalledApps;
            info.skipOptIn = skipOptIn;
            info.skipLanding = skipLanding;
            info.skipLocation = skipLocation;
            info.skipPhoneState = skipPhoneState;
            info.skipAdmin = skipAdmin;
            info.umcSecret = umcSecret;
            info.message = message;
            return info;
        }

        /**
         * Removes all fifteen keys that writeToEditor may write; the builder's own fields are left
         * unchanged, and the removal applies only once the caller commits or applies the editor.
         */
        public void deleteFrom(SharedPreferences.Editor editor) {
            editor.remove(SERVER_URL);
            editor.remove(PASSCODE);
            editor.remove(SERIAL);
            editor.remove(IS_AUTO_ENROLLMENT);
            editor.remove(IS_KNOX_ENROLLMENT);
            editor.remove(IS_LAST_ENROLLMENT);
            editor.remove(IS_DEVICE_CATALOG_ENROLLMENT);
            editor.remove(SKIP_INSTALLED_APPS);
            editor.remove(SKIP_OPT_IN);
            editor.remove(SKIP_LANDING);
            editor.remove(SKIP_LOCATION);
            editor.remove(SKIP_PHONE_STATE);
            editor.remove(SKIP_ADMIN);
            editor.remove(UMC_SECRET);
            editor.remove(MESSAGE);
        }

        public Builder setAutoEnrollment(boolean autoEnrollment) {
            isAutoEnrollment = autoEnrollment;
            return this;
        }

        /**
         * Sets only the six skip flags; isAutoEnrollment and the other mode flags keep their
         * current values and need their own setters. A null profile throws a NullPointerException
         * on the first call.
         */
        public Builder setAutoEnrollmentProfile(AutoEnrollmentProfile profile) {
            skipInstalledApps = profile.isSkipInstalledApps();
            skipOptIn = profile.isSkipOptIn();
            skipLanding = profile.isSkipLanding();
            skipLocation = profile.isSkipLocation();
            skipPhoneState = profile.isSkipPhoneState();
            skipAdmin = profile.isSkipAdmin();
            return this;
        }

        public Builder setDeviceCatalogEnrollment(boolean deviceCatalogEnrollment) {
            isDeviceCatalogEnrollment = deviceCatalogEnrollment;
            return this;
        }

        public Builder setKnoxEnrollment(boolean knoxEnrollment) {
            isKnoxEnrollment = knoxEnrollment;
            return this;
        }

        public Builder setLastEnrollment(boolean lastEnrollment) {
            isLastEnrollment = lastEnrollment;
            return this;
        }

        /**
         * The message is carried through every format but is not read by any getter of
         * EnrollmentInfo.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * A null or empty passcode here makes canEnroll and hasPasscode false on the built
         * instance.
         */
        public Builder setPasscode(String passcode) {
            this.passcode = passcode;
            return this;
        }

        /**
         * A null or empty serial makes hasSerialNumber false but does not affect canEnroll.
         */
        public Builder setSerial(String serial) {
            this.serial = serial;
            return this;
        }

        /**
         * A null or empty server URL makes canEnroll false on the built instance.
         */
        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public Builder setSkipAdmin(boolean skipAdmin) {
            this.skipAdmin = skipAdmin;
            return this;
        }

        public Builder setSkipInstalledApps(boolean skipInstalledApps) {
            this.skipInstalledApps = skipInstalledApps;
            return this;
        }

        public Builder setSkipLanding(boolean skipLanding) {
            this.skipLanding = skipLanding;
            return this;
        }

        public Builder setSkipLocation(boolean skipLocation) {
            this.skipLocation = skipLocation;
            return this;
        }

        public Builder setSkipOptIn(boolean skipOptIn) {
            this.skipOptIn = skipOptIn;
            return this;
        }

        public Builder setSkipPhoneState(boolean skipPhoneState) {
            this.skipPhoneState = skipPhoneState;
            return this;
        }

        /**
         * An empty umcSecret is not stored by writeToEditor and reads back from SharedPreferences
         * as null.
         */
        public Builder setUmcSecret(String umcSecret) {
            this.umcSecret = umcSecret;
            return this;
        }
    }
}
