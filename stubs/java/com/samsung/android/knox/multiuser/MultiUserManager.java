// Stand-in for the Samsung Knox SDK class MultiUserManager: a plain device stand-in that keeps its settings in memory.
package com.samsung.android.knox.multiuser;

/**
 * The stand-in device supports several users; the settings answer what they were last set to.
 */
public class MultiUserManager {

    private boolean multipleUsersAllowed = true;
    private boolean userCreationAllowed = true;
    private boolean userRemovalAllowed = true;

    public boolean multipleUsersSupported() {
        return true;
    }

    public boolean multipleUsersAllowed() {
        return multipleUsersAllowed;
    }

    public boolean allowMultipleUsers(boolean allow) {
        multipleUsersAllowed = allow;
        return true;
    }

    public boolean allowUserCreation(boolean allow) {
        userCreationAllowed = allow;
        return true;
    }

    public boolean allowUserRemoval(boolean allow) {
        userRemovalAllowed = allow;
        return true;
    }
}
