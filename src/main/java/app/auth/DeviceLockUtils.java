/*
 * Reports whether the device's keyguard is secured, for example by PIN, pattern or password,
 * through the system KeyguardManager.
 */
package app.auth;

import android.app.KeyguardManager;
import android.content.Context;

public abstract class DeviceLockUtils
{
    public static boolean isDeviceSecure(Context context)
    {
        final KeyguardManager keyguardManager = (KeyguardManager)(context.getSystemService(Context.KEYGUARD_SERVICE));
        return keyguardManager.isKeyguardSecure();
    }
}
