// Stand-in for the Samsung Knox SDK's licence check: the check its policy calls make before they act.
package com.samsung.android.knox.license;

/**
 * A policy call acts only once a Knox licence has been activated. The licence managers here
 * refuse every activation, so the check refuses every call, as the SDK does on a device without
 * an activated licence.
 */
public final class LicenseGuard {

    private LicenseGuard() {
    }

    public static void check() {
        throw new SecurityException("No Knox licence is activated: the policy call is refused");
    }
}
