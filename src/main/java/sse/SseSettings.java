package sse;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

/**
 * Settings of the app blocker's background checks.
 */
public final class SseSettings {

    /**
     * The system apps the user needs to give the agent its permissions (settings, package
     * installer, permission controller); they are not blocked while the agent lacks those
     * permissions.
     */
    private static final Set<String> ALLOWED_PACKAGES = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(
            "com.android.settings",
            "com.android.packageinstaller",
            "com.google.android.packageinstaller",
            "com.android.permissioncontroller",
            "com.google.android.permissioncontroller")));

    private SseSettings() {
    }

    public static Set<String> allowedPackages() {
        return ALLOWED_PACKAGES;
    }

    /**
     * @return the unit of the app blocker's check interval
     */
    public static TimeUnit timeUnit() {
        return TimeUnit.MINUTES;
    }
}
