package root;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;

/**
 * Looks for signs that the device is rooted or modified. Each check looks at one sign; isRooted
 * combines the signs that show root access itself.
 */
public class RootDetector {

    private static final String[] BINARY_PATHS = {
            "/data/local/", "/data/local/bin/", "/data/local/xbin/", "/sbin/", "/su/bin/",
            "/system/bin/", "/system/bin/.ext/", "/system/bin/failsafe/", "/system/sd/xbin/",
            "/system/usr/we-need-root/", "/system/xbin/", "/cache/", "/data/", "/dev/"
    };

    private static final String[] ROOT_APPS = {
            "com.noshufou.android.su", "com.noshufou.android.su.elite", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.thirdparty.superuser", "com.yellowes.su",
            "com.topjohnwu.magisk", "com.kingroot.kinguser", "com.kingo.root",
            "com.smedialink.oneclickroot", "com.zhiqupk.root.global", "com.alephzain.framaroot"
    };

    private static final String[] ROOT_CLOAKING_APPS = {
            "com.devadvance.rootcloak", "com.devadvance.rootcloakplus", "com.saurik.substrate",
            "com.zachspong.temprootremovejb", "com.amphoras.hidemyroot",
            "com.amphoras.hidemyrootadfree", "com.formyhm.hiderootPremium", "com.formyhm.hideroot"
    };

    private static final String[] XPOSED_APPS = {
            "de.robv.android.xposed.installer", "org.meowcat.edxposed.manager", "org.lsposed.manager"
    };

    /**
     * System paths that are read-only on an unmodified device.
     */
    private static final List<String> SYSTEM_PATHS = Arrays.asList(
            "/system", "/system/bin", "/system/sbin", "/system/xbin", "/vendor/bin", "/sbin", "/etc");

    private final Context context;

    public RootDetector(Context context) {
        this.context = context;
    }

    /**
     * @return whether the device shows root access: an su binary, a root manager app, writable
     *         system paths, a test-keys build or insecure system properties
     */
    public boolean isRooted() {
        return hasSuBinary() || hasRootApps() || hasRootPaths() || hasTestKeys() || hasDangerousProps();
    }

    public boolean hasSuBinary() {
        return hasBinary("su");
    }

    public boolean hasBusybox() {
        return hasBinary("busybox");
    }

    public boolean hasRootApps() {
        return hasAnyPackage(ROOT_APPS);
    }

    public boolean hasRootCloakingApps() {
        return hasAnyPackage(ROOT_CLOAKING_APPS);
    }

    public boolean hasXposed() {
        return hasAnyPackage(XPOSED_APPS);
    }

    /**
     * @return whether a system path is mounted writable
     */
    public boolean hasRootPaths() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/mounts"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // device mount-point type options ...
                String[] fields = line.split(" ");
                if (fields.length >= 4 && SYSTEM_PATHS.contains(fields[1])) {
                    for (String option : fields[3].split(",")) {
                        if (option.equals("rw")) {
                            return true;
                        }
                    }
                }
            }
        } catch (IOException e) {
            return false;
        }
        return false;
    }

    public boolean hasTestKeys() {
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public boolean hasDevKeys() {
        return Build.TAGS != null && Build.TAGS.contains("dev-keys");
    }

    /**
     * @return whether the system is a debuggable build (eng or userdebug)
     */
    public boolean isDebuggable() {
        return "eng".equals(Build.TYPE) || "userdebug".equals(Build.TYPE);
    }

    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu")
                || Build.PRODUCT.startsWith("sdk");
    }

    /**
     * @return whether the system properties turn security off (ro.debuggable=1 or ro.secure=0)
     */
    public boolean hasDangerousProps() {
        return "1".equals(getSystemProperty("ro.debuggable")) || "0".equals(getSystemProperty("ro.secure"));
    }

    /**
     * @return whether SELinux does not enforce its policy
     */
    public boolean hasSelinuxPermissive() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/fs/selinux/enforce"))) {
            return "0".equals(reader.readLine());
        } catch (IOException e) {
            return false;
        }
    }

    public boolean hasBootloaderUnlocked() {
        return "orange".equals(getSystemProperty("ro.boot.verifiedbootstate"))
                || "0".equals(getSystemProperty("ro.boot.flash.locked"));
    }

    private static boolean hasBinary(String name) {
        for (String path : BINARY_PATHS) {
            if (new File(path, name).exists()) {
                return true;
            }
        }
        return false;
    }

    private boolean hasAnyPackage(String[] packageNames) {
        PackageManager packageManager = context.getPackageManager();
        for (String packageName : packageNames) {
            try {
                packageManager.getPackageInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not installed
            }
        }
        return false;
    }

    /**
     * @return the value of the system property, null if it cannot be read
     */
    private static String getSystemProperty(String name) {
        try {
            Process process = Runtime.getRuntime().exec(new String[] {"getprop", name});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
                String value = reader.readLine();
                return value == null ? null : value.trim();
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
