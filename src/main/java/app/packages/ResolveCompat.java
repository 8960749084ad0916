/*
 * Finds the best activity for an intent on any API level. Android 13 and later take the flags
 * wrapped in ResolveInfoFlags, and older releases use the deprecated int overload.
 */
package app.packages;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

public abstract class ResolveCompat {
    @SuppressWarnings("deprecation")
    public static ResolveInfo resolveActivity(PackageManager pm, Intent intent, int flags) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return pm.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(flags));
        } else {
            return pm.resolveActivity(intent, flags);
        }
    }
}
