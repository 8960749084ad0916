package com.misalia.relution.model.entities.mdm;

import android.content.pm.PackageInfo;

import com.misalia.relution.MdmApplication;
import com.misalia.relution.model.entities.app.AppVersionModel;

import app.dao.ManagedAppDao;
import app.packages.PackageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An app the management installed or tracks on this device (table ManagedApp). What to do with
 * it is kept as bit flags.
 */
public class ManagedApp {

    /** Uninstall the app when the device is withdrawn. */
    public static final int FLAG_UNINSTALL_ON_WITHDRAW = 1;
    /** The administrator requires the app. */
    public static final int FLAG_REQUIRED_BY_ADMIN = 2;
    /** The app was installed by auto-deployment. */
    public static final int FLAG_AUTO_DEPLOYED = 4;

    private Long id;
    private String packageName;
    private int flags;

    public ManagedApp(String packageName) {
        this.packageName = packageName;
    }

    /** Whether the app must never be uninstalled or restricted: the agent itself. */
    public static boolean isProtectedApp(String packageName) {
        return MdmApplication.getInstance().getPackageName().equals(packageName);
    }

    public static boolean isProtectedApp(PackageInfo packageInfo) {
        return isProtectedApp(packageInfo.packageName);
    }

    public static boolean isProtectedApp(AppVersionModel version) {
        return isProtectedApp(version.getPackageName());
    }

    /** The stored apps whose package is installed as a user (non-system) app. */
    public static List<ManagedApp> getUserInstalled(ManagedAppDao dao) {
        List<ManagedApp> result = new ArrayList<>();
        for (ManagedApp app : dao.getAllApps()) {
            if (PackageUtils.isPackageInstalled(app.packageName) && !PackageUtils.isSystemPackage(app.packageName)) {
                result.add(app);
            }
        }
        return result;
    }

    private boolean hasFlag(int flag) {
        return (flags & flag) != 0;
    }

    private void setFlag(int flag, boolean value) {
        flags = value ? flags | flag : flags & ~flag;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public boolean isUninstallOnWithdraw() {
        return hasFlag(FLAG_UNINSTALL_ON_WITHDRAW);
    }

    /** Same as {@link #isUninstallOnWithdraw()}, for property access from Kotlin. */
    public boolean getUninstallOnWithdraw() {
        return isUninstallOnWithdraw();
    }

    public void setUninstallOnWithdraw(boolean uninstallOnWithdraw) {
        setFlag(FLAG_UNINSTALL_ON_WITHDRAW, uninstallOnWithdraw);
    }

    public boolean getRequiredByAdmin() {
        return hasFlag(FLAG_REQUIRED_BY_ADMIN);
    }

    public void setRequiredByAdmin(boolean requiredByAdmin) {
        setFlag(FLAG_REQUIRED_BY_ADMIN, requiredByAdmin);
    }

    public boolean isAutoDeployed() {
        return hasFlag(FLAG_AUTO_DEPLOYED);
    }

    public void setAutoDeployed(boolean autoDeployed) {
        setFlag(FLAG_AUTO_DEPLOYED, autoDeployed);
    }

    @Override
    public String toString() {
        return String.format("ManagedApp #%s {%s, flags: %d}", id, packageName, flags);
    }
}
