/*
 * Converts a password quality name into the matching DevicePolicyManager PASSWORD_QUALITY
 * constant. Null and empty names are handled before the string switch, so this method returns
 * UNSPECIFIED for them instead of throwing.
 */
package app.mdm.policy;

import android.text.TextUtils;

import static android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_ALPHABETIC;
import static android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_ALPHANUMERIC;
import static android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_BIOMETRIC_WEAK;
import static android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_COMPLEX;
import static android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_NUMERIC;
import static android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_NUMERIC_COMPLEX;
import static android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_SOMETHING;
import static android.app.admin.DevicePolicyManager.PASSWORD_QUALITY_UNSPECIFIED;

public abstract class PasswordQualities {
    public static int toPasswordQuality(String passwordQuality) {
        // TextUtils.isEmpty is true for both null and "", which keeps null out of the switch,
        // where it would throw NullPointerException.
        if (TextUtils.isEmpty(passwordQuality)) {
            return PASSWORD_QUALITY_UNSPECIFIED;
        }

        switch (passwordQuality) {
            case "SOMETHING":
                return PASSWORD_QUALITY_SOMETHING;

            case "BIOMETRIC_WEAK":
                return PASSWORD_QUALITY_BIOMETRIC_WEAK;

            case "NUMERIC":
                return PASSWORD_QUALITY_NUMERIC;

            case "NUMERIC_COMPLEX":
                return PASSWORD_QUALITY_NUMERIC_COMPLEX;

            case "ALPHABETIC":
                return PASSWORD_QUALITY_ALPHABETIC;

            case "ALPHANUMERIC":
                return PASSWORD_QUALITY_ALPHANUMERIC;

            case "COMPLEX":
                return PASSWORD_QUALITY_COMPLEX;

            // Unknown names, including a different case such as "numeric", give the same result as
            // empty input.
            default:
                return PASSWORD_QUALITY_UNSPECIFIED;
        }
    }
}
