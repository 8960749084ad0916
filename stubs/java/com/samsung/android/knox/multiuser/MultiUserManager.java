// Stand-in for the Samsung Knox SDK class MultiUserManager: a plain device stand-in that keeps its settings in memory; each call first takes the licence check (LicenseGuard), which refuses it here.
package com.samsung.android.knox.multiuser;

import com.samsung.android.knox.license.LicenseGuard;

/**
 * The stand-in device supports several users; the settings answer what they were last set to.
 */
public class MultiUserManager {

    private boolean multipleUsersAllowed = true;
    private boolean userCreationAllowed = true;
    private boolean userRemovalAllowed = true;

    public boolean multipleUsersSupported() {
        LicenseGuard.check();
        return true;
    }

    public boolean multipleUsersAllowed() {
        LicenseGuard.check();
        return multipleUsersAllowed;
    }

    public boolean allowMultipleUsers(boolean allow) {
        LicenseGuard.check();
        multipleUsersAllowed = allow;
        return true;
    }

    public boolean allowUserCreation(boolean allow) {
        LicenseGuard.check();
        userCreationAllowed = allow;
        return true;
    }

    public boolean allowUserRemoval(boolean allow) {
        LicenseGuard.check();
        userRemovalAllowed = allow;
        return true;
    }
}
